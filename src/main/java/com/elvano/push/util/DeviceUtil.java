/*
 * Static helpers that read device facts: an IMEI-based id, the model, a carrier name from the IMSI
 * prefix, a random UUID, the screen size and the network class. Missing services and denied
 * permissions are mostly turned into placeholder strings such as "0", "", "-1*-1" or "null" rather
 * than thrown.
 */
package com.elvano.push.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import java.util.Random;
import java.util.UUID;

public class DeviceUtil {
	
	private static String sLogTag = DeviceUtil.class.getSimpleName();
	/**
	 * 获取设备的DeviceId IMEI
	 */
	public static String getDeviceID(Context mContext) {
		// Starts as "0" so that a denied permission or any other failure still yields a usable id.
		String deviceId = "0";
		try {
			TelephonyManager mTelephonyMgr = (TelephonyManager) mContext
					.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = mTelephonyMgr.getDeviceId();
			Log.d(sLogTag, "imei = " + imei);
			deviceId = imei == null ? "0" : imei;
		} catch (SecurityException e) {
			Log.e(sLogTag, "telephonyManager.getDeviceId 权限不够");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The result always has three underscore-joined parts: IMEI 123 gives "123_0_0", and a
		// failure gives "0_0_0".
		return deviceId + "_" + "0" + "_" + "0";
	}

	public static String getDeviceID(Activity mContext) {
		return getDeviceID(mContext.getApplicationContext());
	}

	/**
	 * 获取设备的MODEL
	 */
	public static String getMODEL() {
		String MODEL = Build.MODEL;
		Log.d("StatisticsUtil", "MODEL:=" + MODEL);
		return MODEL;
	}

	/**
	 * 获取运营商的名称
	 */
	public static String getProvidersName(Context mContext) {
		String ProvidersName = "";
		String IMSI = null;
		TelephonyManager telephonyManager = (TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			if (telephonyManager != null) {
				IMSI = telephonyManager.getSubscriberId();
			}
		} catch (SecurityException e) {
			Log.e(sLogTag, "telephonyManager.getSubscriberId 权限不够");
		} catch (Exception e) {
			e.printStackTrace();
		}

		// With no IMSI, because of a missing permission or service, the name stays empty.
		if (IMSI != null) {
			System.out.println(IMSI);
			// The IMSI's leading digits pick the carrier name; unmatched prefixes also give an
			// empty string.
			if (IMSI.startsWith("46000") || IMSI.startsWith("46002")
					|| IMSI.startsWith("46007")) {
				ProvidersName = "chinaMobile";
			} else if (IMSI.startsWith("46001") || IMSI.startsWith("46006")) {
				ProvidersName = "chinaUnicom";

			} else if (IMSI.startsWith("46003") || IMSI.startsWith("46005")) {
				ProvidersName = "chinaTelecom";
			} else if (IMSI.startsWith("46020")) {
				ProvidersName = "chinaTietong";
			} else {
				ProvidersName = "";
			}
		}
		return ProvidersName;
	}

	/**
	 * 获取设备的UUID
	 */
	public static String getUUID(Context mContext) {
		// Built from two separate random longs, so every call gives a new uppercase value that is
		// not stored; the context is unused.
		UUID Uuid = new UUID(new Random().nextLong(), new Random().nextLong());
		String uid = Uuid.toString().toUpperCase();
		Log.d("StatisticsUtil", "guid:=" + uid);
		return uid;
	}

	public static String getDisplayMetrics(Context mContext) {
		// Stays "-1*-1" when no window service exists; otherwise it holds width and height in
		// pixels, for example "1080*1920".
		String displayMetrics = "-1*-1";
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		if (wm != null) {
			wm.getDefaultDisplay().getMetrics(dm);
			displayMetrics = dm.widthPixels + "*" + dm.heightPixels;
		}
		return displayMetrics;
	}

	/**
	 * 获取手机号
	 * 
	 * @return 手机号
	 */
	public static String getPhoneNumber(Context mContext) {
		String phoneNumber = null;
		
		// phoneNumber is never assigned before this check, so the method returns "-1".
		if (phoneNumber == null || phoneNumber.equals(""))
			phoneNumber = "-1";
		Log.d("StatisticsUtil", "phoneNumber:=" + phoneNumber);
		return phoneNumber;
	}

	/**
	 * 获取网络类型
	 * 
	 * @return 网络类型，3G、2G、WIFI
	 */
	public static String getNetWork(Context mContext) {
		String mNetWorkType = "";
		ConnectivityManager manager = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = null;
		if (manager != null) {
			networkInfo = manager.getActiveNetworkInfo();
		}
		// A connected wifi type gives "WIFI" and mobile goes to isFastMobileNetwork, while any
		// other connected type leaves the empty string; no connection gives "null".
		if (networkInfo != null && networkInfo.isConnected()) {
			String type = networkInfo.getTypeName();
			if (type.equalsIgnoreCase("WIFI")) {
				mNetWorkType = "WIFI";
			} else if (type.equalsIgnoreCase("MOBILE")) {
				mNetWorkType = isFastMobileNetwork(mContext);
			}
		} else {
			mNetWorkType = "null";
		}
		return mNetWorkType;
	}

	/**
	 * 获取移动网络类型
	 */
	private static String isFastMobileNetwork(Context mContext) {

		TelephonyManager telephonyManager = (TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		String mobileNetType = null;
		// No telephony service gives the string "null".
		if (telephonyManager == null) {
			mobileNetType = "null";
		} else {
			// Only the listed network types are named 2G or 3G; any other value falls to "other".
			switch (telephonyManager.getNetworkType()) {
			case TelephonyManager.NETWORK_TYPE_GPRS:
				mobileNetType = "2G";
				break;
			case TelephonyManager.NETWORK_TYPE_EDGE:
				mobileNetType = "2G";
				break;
			case TelephonyManager.NETWORK_TYPE_UMTS:
				mobileNetType = "3G";
				break;
			case TelephonyManager.NETWORK_TYPE_CDMA:
				mobileNetType = "2G";
				break;
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
				mobileNetType = "3G";
				break;
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
				mobileNetType = "3G";
				break;
			case TelephonyManager.NETWORK_TYPE_1xRTT:
				mobileNetType = "2G";
				break;
			case TelephonyManager.NETWORK_TYPE_HSDPA:
				mobileNetType = "3G";
				break;
			case TelephonyManager.NETWORK_TYPE_HSUPA:
				mobileNetType = "3G";
				break;
			case TelephonyManager.NETWORK_TYPE_HSPA:
				mobileNetType = "3G";
				break;
			case TelephonyManager.NETWORK_TYPE_IDEN:
				mobileNetType = "2G";
				break;
			default:
				mobileNetType = "other";
				break;
			}
		}
		return mobileNetType;
	}
}
