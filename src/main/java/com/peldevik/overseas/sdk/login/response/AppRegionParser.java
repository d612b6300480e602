package com.peldevik.overseas.sdk.login.response;

import com.peldevik.overseas.sdk.common.config.AppSignature;
import com.peldevik.overseas.sdk.common.info.JsonSection;

import org.json.JSONObject;

/**
 * Reads section "ar". A non-empty "a" is copied to AppSignature.userName and "b" to
 * AppSignature.token.
 */
public class AppRegionParser implements JsonSection {
	private final String sectionName = "ar";
	private final String regionKey = "a";
	private final String regionCodeKey = "b";
	
	private String region = "";
	private String regionCode = "";
	
	@Override
	public JSONObject toJson() {
		return null;
	}

	@Override
	public void fromJson(JSONObject jsonObject) {
		if(jsonObject != null){
			// A non-object value under "ar" makes this cast throw.
			JSONObject source = (JSONObject)jsonObject.opt(this.getSectionName());
			if(source != null){
				this.region = source.optString(regionKey, "");
                this.regionCode = source.optString(regionCodeKey, "");
                // An empty or absent "a" leaves both AppSignature fields unchanged, even when "b"
                // is present.
                if(region != null && !"".equals(region)){
                	AppSignature.userName = this.region;
                	AppSignature.token = this.regionCode;
                }
			}
		}
	}

	@Override
	public String getSectionName() {
		return sectionName;
	}

}
