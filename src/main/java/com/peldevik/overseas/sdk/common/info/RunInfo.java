/*
 * Builds the DevRun section sent to the server, pairing a fresh run id with the current in-memory
 * login type; it reads nothing back.
 */
package com.peldevik.overseas.sdk.common.info;

import com.peldevik.overseas.sdk.common.config.ServerUrls;
import com.peldevik.overseas.sdk.common.util.UuidGenerator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 运行信息
 * 
 *
 */
public class RunInfo implements JsonSection {

	/**
	 * 名称
	 */
	public static final String NAME = "DevRun";
	
	/**
	 * 运行标志：使用uuid标识符
	 */
	private String keyRunTime = "a";
	
	/**
	 * 运行状态
	 */
	private String keyRunFlag = "b";
	
	@Override
	public JSONObject toJson() {
		JSONObject obj = null;
		try {
			obj = new JSONObject();
			ServerUrls.channelCode = UuidGenerator.generateUuid();
			//使用UUID
			obj.put(keyRunTime, ServerUrls.channelCode);
			obj.put(keyRunFlag, SdkPrefs.loginType);
		} catch (JSONException e) {
			e.printStackTrace();
			obj = null;
		}
		return obj;
	}

	@Override
	public void fromJson(JSONObject obj) {

	}

	@Override
	public String getSectionName() {
		return NAME;
	}

}
