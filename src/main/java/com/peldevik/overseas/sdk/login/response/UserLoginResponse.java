/*
 * User-login reply: after the base fields it parses the UserLoginResp section, then SessionStore,
 * then UserLoginConfig, all from the same object; null input changes nothing.
 */
package com.peldevik.overseas.sdk.login.response;

import com.peldevik.overseas.sdk.common.info.ResultInfo;
import com.peldevik.overseas.sdk.common.info.SessionStore;
import com.peldevik.overseas.sdk.common.info.UserLoginConfig;

import org.json.JSONObject;

public class UserLoginResponse extends ResultInfo {
	public SessionStore commonResult = new SessionStore();
	public UserLoginParser userLoginResult = new UserLoginParser();
	public UserLoginConfig statusResult = new UserLoginConfig();

	@Override
	public void fromJson(JSONObject jsonObject) {
		if(jsonObject != null) {
			super.fromJson(jsonObject);
			userLoginResult.fromJson(jsonObject);
			commonResult.fromJson(jsonObject);
			statusResult.fromJson(jsonObject);
		}
	}
	
}
