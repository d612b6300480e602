/*
 * Reads the Result section of a server reply into a numeric code and a message; it builds nothing
 * to send.
 */
package com.peldevik.overseas.sdk.common.info;

import org.json.JSONObject;

public class ResultInfo implements JsonSection {

	private final String RESULT_NAME = "Result";
	
	private final String keyCode = "a";
	public int code;
	
	private final String keyMessage = "b";
	public String message;
	
	public ResultInfo() {
		code = Integer.MIN_VALUE;
		message = "";
	}

	@Override
	public JSONObject toJson() {
		return null;
	}

	@Override
	public void fromJson(JSONObject root) {
		if(root != null) {
			JSONObject obj = (JSONObject)root.opt(getSectionName());
			if(obj != null) {
				code = obj.optInt(keyCode, Integer.MIN_VALUE);
				message = obj.optString(keyMessage, "");
			}
		}
	}

	@Override
	public String getSectionName() {
		return RESULT_NAME;
	}

}
