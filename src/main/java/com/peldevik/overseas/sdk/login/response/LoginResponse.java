/*
 * Login reply: base ResultInfo fields plus the session data SessionStore parses from the same
 * object; null input changes nothing.
 */
package com.peldevik.overseas.sdk.login.response;

import com.peldevik.overseas.sdk.common.info.ResultInfo;
import com.peldevik.overseas.sdk.common.info.SessionStore;

import org.json.JSONObject;

public class LoginResponse extends ResultInfo {
	public SessionStore commonResult = new SessionStore();

	@Override
	public void fromJson(JSONObject jsonObject) {
		if(jsonObject != null){
			super.fromJson(jsonObject);
			commonResult.fromJson(jsonObject);
		}
	}
	
}
