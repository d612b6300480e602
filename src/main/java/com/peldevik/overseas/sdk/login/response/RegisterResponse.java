/*
 * Registration reply: after the base fields it parses the UserRegResp section, then
 * UserLoginConfig, then SessionStore, all from the same object; null input changes nothing.
 */
package com.peldevik.overseas.sdk.login.response;

import com.peldevik.overseas.sdk.common.info.ResultInfo;
import com.peldevik.overseas.sdk.common.info.SessionStore;
import com.peldevik.overseas.sdk.common.info.UserLoginConfig;

import org.json.JSONObject;

public class RegisterResponse extends ResultInfo {
	public SessionStore commonResult = new SessionStore();
	public UserRegParser userRegResult = new UserRegParser();
	public UserLoginConfig statusResult = new UserLoginConfig();

	@Override
	public void fromJson(JSONObject jsonObject) {
		if( jsonObject != null ){
			super.fromJson(jsonObject);
		    userRegResult.fromJson(jsonObject);
			statusResult.fromJson(jsonObject);
	        commonResult.fromJson(jsonObject);
		}
	}

	
}
