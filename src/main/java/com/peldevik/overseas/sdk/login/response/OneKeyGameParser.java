/*
 * Parses the OneKeyGameResp section into access code (a), user id (b), nonce (c), timestamp (d)
 * and sign (e). Each missing field becomes empty or 0, while a missing section keeps earlier
 * values. toJson returns null.
 */
package com.peldevik.overseas.sdk.login.response;

import com.peldevik.overseas.sdk.common.info.JsonSection;
import com.peldevik.overseas.sdk.common.util.Logger;

import org.json.JSONObject;

public class OneKeyGameParser implements JsonSection {
	private static final String RESPONSE_KEY = "OneKeyGameResp";
	private final String accessCodeKey = "a";
	private final String userIdKey = "b";
	private final String nonceKey = "c";
	private final String timestampKey = "d";
	private final String signKey = "e";
	
	public String accessCode = "";
	public String userId = "";
	public String nonce = "";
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
				accessCode = source.optString(accessCodeKey, "");
				nonce = source.optString(nonceKey, "");
				// optLong gives 0 when d is absent or not a number.
				timestamp = source.optLong(timestampKey,0);
        	    sign = source.optString(signKey,"");
        	    
        	    // Only timestamp and sign are logged; the other fields are not written to the log.
        	    Logger.logError("OneKeyGameRespResult - " + ",timestamp=" + this.timestamp + ",sign=" + this.sign);
			}
		}
		
	}

	@Override
	public String getSectionName() {
		return RESPONSE_KEY;
	}

}
