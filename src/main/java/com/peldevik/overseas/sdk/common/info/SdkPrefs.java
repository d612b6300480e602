/*
 * Gives static access to one SharedPreferences file named by PREFS_NAME. It offers typed getters
 * for single-letter keys, get/set pairs for customer-service and login keys under the SDK_EXT_
 * prefix, and an in-memory loginType. Reads go through getStringPref or getIntPref, which return
 * "" or Integer.MIN_VALUE when the context is null or the key is absent. Writes go through
 * putStringPref or putIntPref and commit at once. GameLoginResponse writes into the same file with
 * overlapping single-letter keys.
 */
package com.peldevik.overseas.sdk.common.info;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class SdkPrefs {

	/**
	 * Keeps the customer-service and login keys apart from the single-letter keys in the same
	 * file; KEY_SERVICE_URL, for instance, is SDK_EXT_SERVICE_URL.
	 */
	private static final String KEY_PREFIX = "SDK_EXT_";

	/** 渠道id */
	private static final String KEY_CHANNEL_ID = "a";
	
	/** 设备id */
	private static final String KEY_DEVICE_ID = "b";
	
	/** 版本标记 */
	private static final String KEY_VERSION_TAG = "c";

	/** 来源标记*/
	private static final String KEY_SOURCE_TAG = "e";

	/** appKey*/
	private static final String KEY_APP_KEY = "f";

	/** secretKey */
	private static final String KEY_SECRET_KEY = "g";

	/** 登陆类型 */
	private static final String KEY_LOOGIN_TYPE = "h";

	/** 市场标记 */
	private static final String KEY_MARKET = "m";

	/** 玩家标记 */
	private static final String KEY_USER_TAG = "n";

	/** 玩家地区 */
	private static final String KEY_REGION = "o";

	/** 签名 */
	private static final String KEY_SIGNATURE = "d";

	/**
	 * Not final, so reassigning it sends every later read and write, including those of
	 * GameLoginResponse, to another file; values in the old file are not carried over.
	 */
	public static String PREFS_NAME = "csdkbaseinfo";

	/** 客服地址 */
	public static final String KEY_SERVICE_URL = KEY_PREFIX + "SERVICE_URL";
	
	/** 客服email address */
	public static final String KEY_SERVICE_EMAIL_ADDRESS = KEY_PREFIX + "SERVICE_EMAIL_ADDRESS";
	
	/** 客服email subject */
	public static final String KEY_SERVICE_EMAIL_SUBJECT = KEY_PREFIX + "SERVICE_EMAIL_SUBJECT";
		
	/** 客服email content */
	public static final String KEY_SERVICE_EMAIL_CONTENT = KEY_PREFIX + "SERVICE_EMAIL_CONTENT";
	
	/** 客服email tips */
	public static final String KEY_SERVICE_EMAIL_TIPS = KEY_PREFIX + "SERVICE_EMAIL_TIPS";

	/** 上次登陆的第三方id */
	public static final String KEY_LAST_LOGIN_THIRD_ID = KEY_PREFIX + "LAST_LOGIN_FOR_THIRD_ID";

	/** facebook openid */
	public static final String KEY_FACEBOOK_OPENID = KEY_PREFIX + "FACEBOOK_OPENID";

	/** facebook groupid */
	public static final String KEY_FACEBOOK_GROUPID = KEY_PREFIX + "FACEBOOK_GROUPID";
	
	/**
	 * Like every string getter here, returns "" when the key was never written or the context is
	 * null.
	 */
	public static String getChannelId(Context context) {
		return getStringPref(context, KEY_CHANNEL_ID);
	}

	public static String getDeviceId(Context context) {
		return getStringPref(context, KEY_DEVICE_ID);
	}

	public static String getVersionTag(Context context) {
		return getStringPref(context, KEY_VERSION_TAG);
	}

	public static String getSignature(Context context) {
		return getStringPref(context, KEY_SIGNATURE);
	}
	public static String getSourceTag(Context context) {
		return getStringPref(context, KEY_SOURCE_TAG);
	}


	public static String getAppKey(Context context) {
		return getStringPref(context, KEY_APP_KEY);
	}
	public static String getSecretKey(Context context) {
		return getStringPref(context, KEY_SECRET_KEY);
	}

	/**
	 * Reads key h, which GameLoginResponse fills with its statusCode; an absent key gives
	 * Integer.MIN_VALUE.
	 */
	public static int getLoginTypeValue(Context context) {
		return getIntPref(context, KEY_LOOGIN_TYPE);
	}

	public static String getMarket(Context context) {
		return getStringPref(context, KEY_MARKET);
	}
	public static String getUserTag(Context context) {
		return getStringPref(context, KEY_USER_TAG);
	}

	public static String getRegion(Context context) {
		return getStringPref(context, KEY_REGION);
	}

	/* 以下为通用方法 */

	/**
	 * 当前登陆类型
	 */
	public static int loginType = 0;
	/**
	 * Returns Integer.MIN_VALUE until setLoginType has stored a value.
	 */
	public static int getLoginType(Context context) {
		return getIntPref(context, "logintype");
	}
	
	public static void setLoginType(Context context, int type) {
		SdkPrefs.putIntPref(context, "logintype", type);
	}

	/**
	 * 设置客服申述url
	 */
	public static void setServiceUrl(Context context, String url) {
		SdkPrefs.putStringPref(context, KEY_SERVICE_URL, url);
	}
	
	/**
	 * 获取客服申述url
	 */
	public static String getServiceUrl(Context context) {
		return SdkPrefs.getStringPref(context, KEY_SERVICE_URL);
	}
	
	/**
	 * 设置客服email address
	 */
	public static void setServiceEmailAddress(Context context, String address) {
		SdkPrefs.putStringPref(context, KEY_SERVICE_EMAIL_ADDRESS, address);
	}
	
	/**
	 * 获取客服eamil address
	 */
	public static String getServiceEmailAddress(Context context) {
		return SdkPrefs.getStringPref(context, KEY_SERVICE_EMAIL_ADDRESS);
	}
	
	/**
	 * 设置客服email subject
	 */
	public static void setServiceEmailSubject(Context context, String subject) {
		SdkPrefs.putStringPref(context, KEY_SERVICE_EMAIL_SUBJECT, subject);
	}
	
	/**
	 * 获取客服eamil subject
	 */
	public static String getServiceEmailSubject(Context context) {
		return SdkPrefs.getStringPref(context, KEY_SERVICE_EMAIL_SUBJECT);
	}
	
	/**
	 * 设置客服email content
	 */
	public static void setServiceEmailContent(Context context, String content) {
		SdkPrefs.putStringPref(context, KEY_SERVICE_EMAIL_CONTENT, content);
	}
	
	/**
	 * 获取客服eamil content
	 */
	public static String getServiceEmailContent(Context context) {
		return SdkPrefs.getStringPref(context, KEY_SERVICE_EMAIL_CONTENT);
	}
	
	/**
	 * 设置客服email tips
	 */
	public static void setServiceEmailTips(Context context, String tips) {
		SdkPrefs.putStringPref(context, KEY_SERVICE_EMAIL_TIPS, tips);
	}
	
	/**
	 * 获取客服eamil tips
	 */
	public static String getServiceEmailTips(Context context) {
		return SdkPrefs.getStringPref(context, KEY_SERVICE_EMAIL_TIPS);
	}
	
	/**
	 * 设置上次登陆的第三方id
	 */
	public static void setLastLoginThirdId(Context context, String id) {
		SdkPrefs.putStringPref(context, KEY_LAST_LOGIN_THIRD_ID, id);
	}
	
	/**
	 * 设置facebook的openid和groupid
	 */
	public static void setFacebookIds(Context context, String openid, String groupid) {
		// Two separate commits, so a failure between them can leave the openid stored without the
		// groupid.
		SdkPrefs.putStringPref(context, KEY_FACEBOOK_OPENID, openid);
		SdkPrefs.putStringPref(context, KEY_FACEBOOK_GROUPID, groupid);
	}
	
	/**
	 * 获取上次登陆的第三方id
	 */
	public static String getLastLoginThirdId(Context context) {
		return SdkPrefs.getStringPref(context, KEY_LAST_LOGIN_THIRD_ID);
	}
	
	/**
	 * 获取facebook的openid和groupid
	 */
	public static Map getFacebookIds(Context context) {
		// The map's keys are the full preference keys; an id that is empty or only whitespace is
		// left out, so with neither id stored the map is empty.
		Map map = new HashMap();
		String openid = SdkPrefs.getStringPref(context, KEY_FACEBOOK_OPENID);
		String groupid = SdkPrefs.getStringPref(context, KEY_FACEBOOK_GROUPID);
		
		if(openid != null && !"".equals(openid.trim())) {
			map.put(KEY_FACEBOOK_OPENID, openid);
		}
		if(groupid != null && !"".equals(groupid.trim())) {
			map.put(KEY_FACEBOOK_GROUPID, groupid);
		}
		
		return map;
	}
	
	/**
	 * 写入数据
	 */
	public static void putStringPref(Context context, String key, String values) {
		// Unlike the getters, this has no null check, so the context must be non-null; commit
		// writes synchronously.
		SharedPreferences.Editor sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
		sp.putString(key, values);
		sp.commit();
	}

	/**
	 * 写入int数据
	 */
	public static void putIntPref(Context context, String key, int values) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// Skips the write without notice if no preferences object is returned.
		if (prefs != null) {
			SharedPreferences.Editor sp = prefs.edit();
			sp.putInt(key, values);
			sp.commit();
		}
	}

	/**
	 * 获取数据
	 */
	public static String getStringPref(Context context, String key) {
		String values = "";
		// A null context returns "" instead of throwing.
		if (context != null) {
			SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
			if (prefs != null) {
				values = prefs.getString(key, "");
			}
		}
		return values;
	}

	/**
	 * 获取int数据
	 */
	public static int getIntPref(Context context, String key) {
		// Integer.MIN_VALUE doubles as the missing-key marker, so a stored MIN_VALUE, such as the
		// default statusCode that GameLoginResponse may write under h, reads the same as no value.
		int values = Integer.MIN_VALUE;
		if (context != null) {
			SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
			if (prefs != null) {
				values = prefs.getInt(key, Integer.MIN_VALUE);
			}
		}
		return values;
	}

}
