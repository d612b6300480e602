package com.peldevik.overseas.sdk;

/**
 *  游戏退出回调接口
 */
public interface ICmgeGameQuitCallBack {
	
	/**
	 * 确认退出游戏后调用该回调
	 */
	public void callback();
}
