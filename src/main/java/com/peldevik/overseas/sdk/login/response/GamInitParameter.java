/*
 * Unlike the section parsers, reads a and b straight from the given object into
 * AppSignature.pendingOrder and pendingChannel, which LoginFlowStep passes on. Missing keys set
 * them to empty.
 */
package com.peldevik.overseas.sdk.login.response;

import com.peldevik.overseas.sdk.common.config.AppSignature;
import com.peldevik.overseas.sdk.common.info.JsonSection;

import org.json.JSONObject;

public class GamInitParameter implements JsonSection {
	private final String sectionName = "GamInitParameter";
	
	@Override
	public JSONObject toJson() {
		return null;
	}

	@Override
	public void fromJson(JSONObject jsonObject) {
		if(jsonObject != null){
			AppSignature.pendingOrder = jsonObject.optString("a", "");
			AppSignature.pendingChannel = jsonObject.optString("b", "");
		}
	}

	@Override
	public String getSectionName() {
		return sectionName;
	}

}
