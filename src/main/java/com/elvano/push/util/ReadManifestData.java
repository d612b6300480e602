/*
 * Looks up this app's own package entry through PackageManager and pulls out manifest meta-data
 * values, the label and the icon, each in a separate static lookup. Every method catches
 * NameNotFoundException, logs through LogUtils when the result is empty, null or 0, and still
 * returns. The String getters prefix the result with "", so a failed lookup comes back as the text
 * "null" rather than a Java null.
 */
package com.elvano.push.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.elvano.push.common.utils.LogUtils;

public class ReadManifestData {

	private static String TAG = ReadManifestData.class.getSimpleName();

	/**
	 * 读取AndroidManifest.xml的appid
	 */
	public static String getAppid(Context context) {

		String appId = null;

		try {
			ApplicationInfo ai = context.getApplicationContext().getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			// String.valueOf on a missing key gives the text "null", which is not empty, so the
			// error log below does not fire for that case.
			appId = String.valueOf(ai.metaData.get("UPUSH_APPID"));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (TextUtils.isEmpty(appId))
			LogUtils.print("error: appid is null");

		return "" + appId;
	}

	/**
	 * 读取AndroidManifest.xml的appKey
	 */
	public static String getAppKey(Context context) {

		String appKey = null;

		try {
			ApplicationInfo ai = context.getApplicationContext().getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			appKey = ai.metaData.getString("UPUSH_APPKEY");
			// Bundle.getString returns null when the value is not a String. A numeric manifest
			// value such as 12345 is stored as an Integer, so this falls back to getInt and yields
			// "12345", or "0" when the key is absent.
			if (TextUtils.isEmpty(appKey)) {
				appKey = "" + ai.metaData.getInt("UPUSH_APPKEY");
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (TextUtils.isEmpty(appKey))
			LogUtils.print("error: appKey is null");

		return "" + appKey;
	}

	/**
	 * 读取AndroidManifest.xml的appName
	 */
	public static String getAppName(Context context) {

		String appName = null;

		try {
			ApplicationInfo ai = context.getApplicationContext().getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
			appName = ai.loadLabel(context.getPackageManager()).toString();

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (TextUtils.isEmpty(appName))
			LogUtils.print("error: appName is null");

		return "" + appName;
	}

	/**
	 * 读取AndroidManifest.xml的appIcon
	 */
	public static Drawable getAppIcon(Context context) {

		Drawable appIcon = null;

		try {
			ApplicationInfo ai = context.getApplicationContext().getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			appIcon = ai.loadIcon(context.getPackageManager());

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (appIcon == null)
			LogUtils.print("error: appIcon is null");

		return appIcon;
	}

	/**
	 * 读取AndroidManifest.xml的appIconId
	 */
	public static int getAppIconId(Context context) {

		int appIcon = 0;

		try {
			ApplicationInfo ai = context.getApplicationContext().getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			// Resource id of the application icon; 0 means no icon was set or the lookup failed.
			appIcon = ai.icon;

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (appIcon == 0)
			LogUtils.print("error: appIcon is null");

		return appIcon;
	}
}
