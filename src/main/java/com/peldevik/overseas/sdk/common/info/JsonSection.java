/*
 * Contract for one named part of a server message: getSectionName gives the key, toJson builds
 * what is sent and fromJson reads a reply.
 */
package com.peldevik.overseas.sdk.common.info;

import org.json.JSONObject;

public interface JsonSection {
	
	/**
	 * 生成json格式：发送给服务器
	 */
	public JSONObject toJson();
	
	/**
	 * 解析json格式：服务器返回结果
	 */
	public void fromJson(JSONObject obj);
	
	/**
	 * 获取key
	 */
	public String getSectionName();
	
}
