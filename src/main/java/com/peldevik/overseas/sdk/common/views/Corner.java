/*
 * Four screen corners, each with a numeric code from 1 to 4. fromValue maps a code back to its
 * corner and falls back to TOP_LEFT for any unknown code.
 */
package com.peldevik.overseas.sdk.common.views;

public enum Corner {
	
	TOP_LEFT(1),
	TOP_RIGHT(2),
	BOTTOM_LEFT(3),
	BOTTOM_RIGHT(4);
	
	private final int value;
	Corner(int value){
		this.value=value;
	}
	
	final boolean isTop(){
		return this==TOP_LEFT || this==TOP_RIGHT;
	}
	
	static Corner fromValue(int value){
		for(Corner anchor:values()){
			if(anchor.value == value){
				return anchor;
			}
		}
		return TOP_LEFT;
	}
	
	final boolean isLeft(){
		return this==TOP_LEFT || this==BOTTOM_LEFT;
	}
}
