/*
 * Combines the Result and GameLoginResp sections of one reply; fromJson passes the same root to
 * both, and a null root leaves both at their defaults.
 */
package com.peldevik.overseas.sdk.common.info;

import org.json.JSONObject;

public class GameLoginResult extends ResultInfo {

	public GameLoginResponse response;
	
	public GameLoginResult() {
		super();
		response = new GameLoginResponse();
	}
	
	@Override
	public void fromJson(JSONObject obj) {
		if(obj != null)
		{
			super.fromJson(obj);
			response.fromJson(obj);
		}
	}
}
