/*
 * Account-generation reply: after the base ResultInfo fields, GenerateAccountParser reads its own
 * section; null input changes nothing.
 */
package com.peldevik.overseas.sdk.login.response;

import com.peldevik.overseas.sdk.common.info.ResultInfo;

import org.json.JSONObject;

public class AccountResponse extends ResultInfo {
	public GenerateAccountParser generateAccountResult = new GenerateAccountParser();

	@Override
	public void fromJson(JSONObject jsonObject) {
		if(jsonObject != null){
			super.fromJson(jsonObject);
			generateAccountResult.fromJson(jsonObject);
		}
	}
	
}
