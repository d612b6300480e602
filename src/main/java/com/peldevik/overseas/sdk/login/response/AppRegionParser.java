/*
 * Reads the ar section of a server reply. Field a becomes the key and b the secret. Only when the
 * key is non-empty are both published into AppSignature as the Twitter key and secret. A missing
 * section changes nothing; parsing works one way, as toJson returns null.
 */
package com.peldevik.overseas.sdk.login.response;

import com.peldevik.overseas.sdk.common.config.AppSignature;
import com.peldevik.overseas.sdk.common.info.JsonSection;

import org.json.JSONObject;

public class AppRegionParser implements JsonSection {
	private final String sectionName = "ar";
	private final String authKeyField = "a";
	private final String authSecretField = "b";
	
	private String authKey = "";
	private String authSecret = "";
	
	@Override
	public JSONObject toJson() {
		return null;
	}

	@Override
	public void fromJson(JSONObject jsonObject) {
		if(jsonObject != null){
			JSONObject source = (JSONObject)jsonObject.opt(this.getSectionName());
			if(source != null){
				this.authKey = source.optString(authKeyField, "");
                this.authSecret = source.optString(authSecretField, "");
                // An absent a yields empty here, so the previous AppSignature values stay.
                if(authKey != null && !"".equals(authKey)){
                	AppSignature.twitterAuthKey = this.authKey;
                	AppSignature.twitterAuthSecret = this.authSecret;
                }
			}
		}
	}

	@Override
	public String getSectionName() {
		return sectionName;
	}

}
