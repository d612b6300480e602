/*
 * Reads field a of the ae section into AppSignature.googleSignInAppId and logs it, only when
 * present and non-empty; otherwise the existing id stays. toJson returns null.
 */
package com.peldevik.overseas.sdk.login.response;

import com.peldevik.overseas.sdk.common.config.AppSignature;
import com.peldevik.overseas.sdk.common.info.JsonSection;
import com.peldevik.overseas.sdk.common.util.Logger;

import org.json.JSONObject;

public class GoogleSignInAppIdParser implements JsonSection {
	private final String outerKey = "ae";
	private final String innerKey = "a";
	private String googleSignInAppId = "";

	@Override
	public JSONObject toJson() {
		return null;
	}

	@Override
	public void fromJson(JSONObject jsonObject) {
		if(jsonObject != null){
			JSONObject source = (JSONObject)jsonObject.opt(this.getSectionName());
			if(source != null){
				// The null fallback makes an absent field null, so it is not stored.
				this.googleSignInAppId = source.optString(innerKey, null);
				if(this.googleSignInAppId != null && !"".equals(this.googleSignInAppId)){
					AppSignature.googleSignInAppId = googleSignInAppId;
					Logger.logError("Get GOOGLESIGNIN APPID - " + this.googleSignInAppId + " from server");
				}
			}
		}
	}

	@Override
	public String getSectionName() {
		return this.outerKey;
	}

}
