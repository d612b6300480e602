/*
 * Parses the UserRegResp section into user id (a), timestamp (b) and sign (c). Missing fields
 * become empty or 0, a missing section keeps earlier values, and toJson returns null.
 */
package com.peldevik.overseas.sdk.login.response;

import com.peldevik.overseas.sdk.common.info.JsonSection;

import org.json.JSONObject;

public class UserRegParser implements JsonSection {
	private final String sectionName = "UserRegResp";
	private final String userIdKey = "a";
	private final String timestampKey = "b";
	private final String signKey = "c";
	
	public String userId = "";
	public long timestamp = 0;
	public String sign = "";
	
	@Override
	public JSONObject toJson() {
		return null;
	}

	@Override
	public void fromJson(JSONObject jsonObject) {
		if(jsonObject != null){
			JSONObject source = (JSONObject)jsonObject.opt(getSectionName());
			if(source != null){
				userId = source.optString(userIdKey,"");
				timestamp = source.optLong(timestampKey,0);
        	    sign = source.optString(signKey,"");
			}
		}
	}

	@Override
	public String getSectionName() {
		return sectionName;
	}

}
