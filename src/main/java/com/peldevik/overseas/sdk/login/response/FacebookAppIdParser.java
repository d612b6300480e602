/*
 * Reads field a of the k section into AppSignature.facebookAppId and logs it, only when the value
 * is present and non-empty; otherwise the existing id stays. toJson returns null.
 */
package com.peldevik.overseas.sdk.login.response;

import com.peldevik.overseas.sdk.common.config.AppSignature;
import com.peldevik.overseas.sdk.common.info.JsonSection;
import com.peldevik.overseas.sdk.common.util.Logger;

import org.json.JSONObject;

public class FacebookAppIdParser implements JsonSection {
	private final String outerKey = "k";
	private final String innerKey = "a";//Facebook AppId
	private String facebookAppId = "";

	@Override
	public JSONObject toJson() {
		return null;
	}

	@Override
	public void fromJson(JSONObject jsonObject) {
		if(jsonObject != null){
			JSONObject source = (JSONObject)jsonObject.opt(this.getSectionName());
			if(source != null){
				// The null fallback makes an absent field null, which the next check rejects.
				this.facebookAppId = source.optString(innerKey, null);
				if(this.facebookAppId != null && !"".equals(this.facebookAppId)){
					AppSignature.facebookAppId = facebookAppId;
					Logger.logError("Get Facebook APPID - " + AppSignature.facebookAppId + " from server");
				}
			}
		}
	}

	@Override
	public String getSectionName() {
		return outerKey;
	}

}
