/*
 * Persists the server switch settings in a private SharedPreferences file: an int bitmask under
 * "type" and a service URL under "serviceUrl". Bit 0x01 is read by isEnabled, and bit 0x02 by
 * getYYVoiceSwitch.
 */
package com.peldevik.sdk.plug.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 配置信息存储
 *
 */
public class ConfigUtil
{
	private static String prefsName = "switch";

	public static String getServiceUrl(Context context)
	{
		SharedPreferences setPrefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		// An unset URL reads as the empty string, not null.
		return setPrefs.getString("serviceUrl", "");
	}

	public static boolean isEnabled(Context context)
	{
		return hasFlag(context, 0x01);
	}

	/**
	 * Every bit of Mask must be set: type 3 with mask 0x02 gives 2 == 2, so true; type 1 gives 0,
	 * so false. An unset type reads as 0, so every flag is off.
	 */
	public static boolean hasFlag(Context context, int Mask)
	{
		SharedPreferences setPrefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		int standType =  setPrefs.getInt("type", 0);
		return (standType & Mask) == Mask;
	}

	public static boolean getYYVoiceSwitch(Context context)
	{
		return hasFlag(context, 0x02);
	}

	public static void saveType(Context context, int type)
	{
		SharedPreferences setPrefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = setPrefs.edit();
		editor.putInt("type", type);
		// commit writes synchronously before returning.
		editor.commit();
	}

	public static void saveServiceUrl(Context context, String serviceUrl)
	{
		SharedPreferences setPrefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = setPrefs.edit();
		editor.putString("serviceUrl", serviceUrl);
		editor.commit();
	}

	public static void clearPrefs(Context context)
	{
		SharedPreferences setPrefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = setPrefs.edit();
		editor.clear();
		editor.commit();
	}
}
