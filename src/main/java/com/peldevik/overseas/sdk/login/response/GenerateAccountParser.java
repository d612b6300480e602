/*
 * Reads the account id from field a of the GenerateAccountResp section. A missing section keeps
 * the previous value, initially empty; a missing field sets it to empty.
 */
package com.peldevik.overseas.sdk.login.response;

import com.peldevik.overseas.sdk.common.info.JsonSection;

import org.json.JSONObject;

public class GenerateAccountParser implements JsonSection {
	private static final String SECTION_NAME = "GenerateAccountResp";
	public static final String KEY = "a";
	public String accountId = "";

	@Override
	public JSONObject toJson() {
		return null;
	}

	@Override
	public void fromJson(JSONObject jsonObject) {
		if(jsonObject != null){
			JSONObject source = (JSONObject)jsonObject.opt(this.getSectionName());
			if(source != null){
				this.accountId = source.optString(KEY, "");
			}
		}
	}

	@Override
	public String getSectionName() {
		return SECTION_NAME;
	}

}
