/*
 * Parses the GameLoginResp section of a login reply into public fields. It hands the same section
 * to four app-id parsers and the nested aq object to extraSection, then persists the account
 * fields into the SdkPrefs preference file. Parsing also changes shared state: it sets
 * PermissionFlags.flagNetwork and, when key u is non-empty, replaces the IMSI that DeviceStorage
 * holds for DevBaseInfo. toJson returns null, so the object is inbound only.
 */
package com.peldevik.overseas.sdk.common.info;

import android.content.Context;
import android.content.SharedPreferences;

import com.peldevik.overseas.sdk.common.config.PermissionFlags;
import com.peldevik.overseas.sdk.common.util.DeviceStorage;
import com.peldevik.overseas.sdk.common.util.Logger;
import com.peldevik.overseas.sdk.login.account.ServerApi;
import com.peldevik.overseas.sdk.login.config.AppIdConfig;
import com.peldevik.overseas.sdk.login.response.FacebookAppIdParser;
import com.peldevik.overseas.sdk.login.response.GoogleSignInAppIdParser;
import com.peldevik.overseas.sdk.login.response.GamInitParameter;
import com.peldevik.overseas.sdk.login.response.AppRegionParser;

import org.json.JSONObject;

/**
 * 游戏登录回复
 */
public class GameLoginResponse implements JsonSection {

	/**
	 * 扩张字段标志
	 */
	private static final String KEY_EXTRA = "aq";
	
	/**
	 * 保留字段
	 */
	private static final String KEY_RESERVED = "ar";

	/**
	 * 名称
	 */
	private final String SECTION_NAME = "GameLoginResp";

	/**
	 * 用户ID
	 */
	private final String keyUserId = "a";
	public String userId;

	/**
	 * 用户名
	 */
	private final String keyUserName = "b";
	public String userName;
	
	/**
	 * session_id
	 */
	private final String keySessionId = "c";
	public String sessionId;

	/**
	 * token
	 */
	private final String keyToken = "d";
	public String token;

	/**
	 * 昵称
	 */
	private final String keyNickname = "e";
	public String nickname;

	/**
	 * 邮箱地址
	 */
	private final String keyEmail = "f";
	public String email;

	/**
	 * 平台
	 */
	private final String keyPlatform = "g";
	public String platform;

	/**
	 * 具体的状态码
	 */
	private final String keyExtraInfo = "h";
	public String extraInfo;
	
	/**
	 * 用户age
	 */
	private final String keyAge = "m";
	public String age;
	
	/**
	 * 用户region
	 */
	private final String keyRegion = "n";
	public String region;

	private final String keyStatus = "o";
	public int statusCode;
	
	/**
	 * SDK版本
	 */
	private final String keyVersion = "v";
	public int apiVersion ;
	
	/**
	 * 扩张标志
	 */
	private final String keyExtraFlag = "u";
	public String extraFlag;
	
	/**
	 * These four parsers are given the whole GameLoginResp object, not a nested one.
	 */
	public FacebookAppIdParser facebookAppIdParser = new FacebookAppIdParser();
	
	public GoogleSignInAppIdParser googleSignInAppIdParser = new GoogleSignInAppIdParser();
	
	public AppRegionParser twitterAuthParser = new AppRegionParser();
	
	public AppIdConfig vkAppIdConfig = new AppIdConfig();

	public GamInitParameter extraSection = new GamInitParameter();
	
	public static GameLoginResponse create() {
		return new GameLoginResponse();
	}
	
	/**
	 * Every string field starts as "" and statusCode as Integer.MIN_VALUE, which is also what a
	 * missing key gives after fromJson; apiVersion starts at 0.
	 */
	public GameLoginResponse() {
		userId = "";
		userName = "";
		sessionId = "";
		token = "";
		nickname = "";
		email = "";
		platform = "";
		statusCode = Integer.MIN_VALUE;
		extraInfo = "";
		age = "";
		region = ""; 
		extraFlag = "";
	}

	@Override
	public JSONObject toJson() { // 生成json格式
		return null;
	}

	@Override
	public void fromJson(JSONObject root) { // 解析json格式：sdk收到
		// A null root or an absent section leaves all fields at their constructor defaults and
		// skips every side effect.
		if(root != null) {
			JSONObject obj = (JSONObject)root.opt(getSectionName());
			if(obj != null) {
				// Each field is read from a fixed key and written back under that same key below.
				// For example, the string under m lands in extraInfo and is stored again under m,
				// and the int under h lands in statusCode and is stored again under h.
				userId = obj.optString(keyUserId, "");
				userName = obj.optString(keyUserName, "");
				sessionId = obj.optString(keySessionId, "");
				token = obj.optString(keyToken, "");
				extraInfo = obj.optString(keyAge, "");
				age = obj.optString(keyRegion, "");
				region = obj.optString(keyStatus, "");
				nickname = obj.optString(keyNickname, "");
				email = obj.optString(keyEmail, "");
				platform = obj.optString(keyPlatform, "");
				statusCode = obj.optInt(keyExtraInfo, Integer.MIN_VALUE);
				apiVersion = obj.optInt(keyVersion, 0);
				// Any non-zero server version sets PermissionFlags.flagNetwork to 2, otherwise to 0;
				// DevBaseInfo later reads the flags through combinedFlags.
				if(apiVersion!=0){
					PermissionFlags.flagNetwork = 2;
				} else {
					PermissionFlags.flagNetwork = 0;
				}
				extraFlag = obj.optString(keyExtraFlag, "");
				
				// A non-empty u value overwrites the IMSI kept by DeviceStorage, which DevBaseInfo
				// reports as firstImsi after refreshFirstImsi or in its next instance.
				if(extraFlag != null && !"".equals(extraFlag)){
					DeviceStorage.saveImsi(ServerApi.appContext, extraFlag);
				}
				
				facebookAppIdParser.fromJson(obj);
				googleSignInAppIdParser.fromJson(obj);
				twitterAuthParser.fromJson(obj);
				vkAppIdConfig.fromJson(obj);
				// The cast expects aq to hold an object; an absent aq leaves extraSection
				// unchanged.
				JSONObject objExtra = (JSONObject)obj.opt(KEY_EXTRA);
				if(objExtra != null){
					extraSection.fromJson(objExtra);
				}
				
				// Without an application context, the parsed values stay in memory only.
				if(ServerApi.appContext != null){
					SharedPreferences sdkBaseSp = ServerApi.appContext.getSharedPreferences(SdkPrefs.PREFS_NAME, Context.MODE_PRIVATE);
					if (sdkBaseSp != null) {
						Logger.logDebug("-------更新SDKBaseInfo-------");
						SharedPreferences.Editor editor = sdkBaseSp.edit();
						// These single-letter keys share the SdkPrefs.PREFS_NAME file with
						// SdkPrefs, whose getters use the same letters, so SdkPrefs.getChannelId
						// returns the userId written under a and getLoginTypeValue returns the int
						// under h.
						editor.putString(keyUserId, userId);
						editor.putString(keyUserName, userName);
						editor.putString(keySessionId, sessionId);
						editor.putString(keyToken, token);
						editor.putString(keyNickname, nickname);
						editor.putString(keyEmail, email);
						editor.putString(keyPlatform, platform);
						editor.putInt(keyExtraInfo, statusCode);
						// Stores the derived PermissionFlags.flagNetwork under the version key, not
						// apiVersion itself.
						editor.putInt(keyVersion, PermissionFlags.flagNetwork);
						editor.putString(keyAge, extraInfo);
						editor.putString(keyRegion, age);
						editor.putString(keyStatus, region);
						// commit writes synchronously, so the values are on disk before fromJson
						// returns.
						editor.commit();
					}
				}
			}
		}
	}

	@Override
	public String getSectionName() { // 获取key
		return SECTION_NAME ;
	}
	
}
