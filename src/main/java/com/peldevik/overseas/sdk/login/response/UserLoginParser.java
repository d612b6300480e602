/*
 * Parses the UserLoginResp section: supported SMS prices (a), timestamp (b), sign (c) and first
 * third-party login (d). A missing section keeps earlier values, and toJson returns null.
 */
package com.peldevik.overseas.sdk.login.response;

import com.peldevik.overseas.sdk.common.info.JsonSection;
import com.peldevik.overseas.sdk.common.util.Logger;

import org.json.JSONObject;

public class UserLoginParser implements JsonSection {
	private final String sectionName = "UserLoginResp";
	private final String supportSmsPricesKey = "a";
	private final String timestampKey = "b";
	private final String signKey = "c";
	private final String firstThirdLoginKey = "d";
	
	public String supportSmsPrices = "";
	public long timestamp = 0;
	public String sign = "";
	/**
	 * Integer.MIN_VALUE marks that d was never read, so callers can tell it from a real 0.
	 */
	public int firstThirdLogin = Integer.MIN_VALUE;
	
	@Override
	public JSONObject toJson() {
		return null;
	}

	@Override
	public void fromJson(JSONObject jsonObject) {
		if(jsonObject != null){
			JSONObject source = (JSONObject)jsonObject.opt(getSectionName());
			if(source != null){
				supportSmsPrices = source.optString(supportSmsPricesKey,"");
				timestamp = source.optLong(timestampKey,0);
        	    sign = source.optString(signKey,"");
        	    // optInt returns the fallback when d is absent or not a number, so MIN_VALUE also
        	    // covers bad values.
        	    firstThirdLogin = source.optInt(firstThirdLoginKey, Integer.MIN_VALUE);
        	    Logger.logError("UserLoginRespResult - " + ",supportSmsPrices=" + supportSmsPrices + ",timestamp=" + timestamp + ",sign=" + sign + ",firstThirdLogin=" + firstThirdLogin);
			}
		}
	}

	@Override
	public String getSectionName() {
		return sectionName;
	}

}
