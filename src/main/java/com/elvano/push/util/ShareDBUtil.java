/*
 * Persists push identifiers and time settings as strings in one private SharedPreferences file,
 * with a getter and setter pair for each key. Getters return "" when a key has never been written,
 * so callers cannot tell an unset key from stored empty text. Setters use commit() and discard its
 * boolean result.
 */
package com.elvano.push.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地数据保存
 */
public class ShareDBUtil {
	/**
	 * Shared by every accessor; renaming it would orphan values already saved under the old file
	 * name.
	 */
	private static final String upushDbName = "upushDataDb";

	/**
	 * 将uid保存在upushDataDb中<br/>
	 */
	public static void setUid(Context context, String uid){
		SharedPreferences userPointDb = context.getSharedPreferences(upushDbName, Context.MODE_PRIVATE);
		// Passing null to putString removes the key, so getUid then returns the "" default.
		userPointDb.edit().putString("uid", uid).commit();
	}

	public static String getUid(Context context){
		SharedPreferences userPointDb = context.getSharedPreferences(upushDbName, Context.MODE_PRIVATE);
		String uid = userPointDb.getString("uid", "");
		return uid;
	}

	/**
	 * 读取Local中的registerId<br/>
	 */
	public static String getRegisterId(Context context){
		SharedPreferences userPointDb = context.getSharedPreferences(upushDbName, Context.MODE_PRIVATE);
		String registerId = userPointDb.getString("registerId", "");
		return registerId;
	}

	/**
	 * 将registerId保存在Local中<br/>
	 */
	public static void setRegisterId(Context context, String registerId) {
		SharedPreferences userPointDb = context.getSharedPreferences(upushDbName, Context.MODE_PRIVATE);
		// Like every setter here, commit() writes to disk before returning and blocks the calling
		// thread until then.
		userPointDb.edit().putString("registerId", registerId).commit();
	}

	/**
	 * 读取Local中的registerIdForUid<br/>
	 */
	public static String getRegisterIdForUid(Context context){
		SharedPreferences userPointDb = context.getSharedPreferences(upushDbName, Context.MODE_PRIVATE);
		// registerIdForUid is a separate key from registerId, so the two values are stored and
		// returned independently.
		String registerIdForUid = userPointDb.getString("registerIdForUid", "");
		return registerIdForUid;
	}

	/**
	 * 将registerIdForUid保存在Local中<br/>
	 */
	public static void setRegisterIdForUid(Context context, String registerIdForUid) {
		SharedPreferences userPointDb = context.getSharedPreferences(upushDbName, Context.MODE_PRIVATE);
		userPointDb.edit().putString("registerIdForUid", registerIdForUid).commit();
	}

	/**
	 * 读取Local中的noPushTime
	 */
	public static String getNoPushTime(Context context){
		SharedPreferences userPointDb = context.getSharedPreferences(upushDbName, Context.MODE_PRIVATE);
		String noPushTime = userPointDb.getString("noPushTime", "");
		return noPushTime;
	}

	/**
	 * 将noPushTime保存在Local中<br/>
	 */
	public static void setNoPushTime(Context context, String noPushTime) {
		SharedPreferences userPointDb = context.getSharedPreferences(upushDbName, Context.MODE_PRIVATE);
		// noPushTime and silenceTime are stored exactly as given; no format is checked or parsed
		// here.
		userPointDb.edit().putString("noPushTime", noPushTime).commit();
	}

	/**
	 * 读取Local中的silenceTime
	 */
	public static String getSilenceTime(Context context){
		SharedPreferences userPointDb = context.getSharedPreferences(upushDbName, Context.MODE_PRIVATE);
		String silenceTime = userPointDb.getString("silenceTime", "");
		return silenceTime;
	}

	/**
	 * 将silenceTime保存在Local中<br/>
	 */
	public static void setSilenceTime(Context context, String silenceTime) {
		SharedPreferences userPointDb = context.getSharedPreferences(upushDbName, Context.MODE_PRIVATE);
		userPointDb.edit().putString("silenceTime", silenceTime).commit();
	}
}
