/*
 * Gathers device, SIM, app, network, locale and permission-flag values once, in the constructor,
 * and sends them as the DevBase section under single-letter keys. Telephony identifiers are read
 * only when READ_PHONE_STATE is granted. The other values come from PackageManager, NetworkUtil,
 * WifiManager, Build, the configuration locale and DeviceStorage, and most missing strings become
 * "". Only firstImsi can change afterwards, through refreshFirstImsi, and fromJson does nothing,
 * so the section is outbound only.
 */
package com.peldevik.overseas.sdk.common.info;

import android.Manifest;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import com.peldevik.overseas.sdk.common.config.PermissionFlags;
import com.peldevik.overseas.sdk.common.config.ServerUrls;
import com.peldevik.overseas.sdk.common.util.DeviceStorage;
import com.peldevik.overseas.sdk.common.util.Logger;
import com.peldevik.overseas.sdk.common.util.NetworkUtil;

/**
 * 设备基本数据
 * 
 *
 */
public class DevBaseInfo implements JsonSection {

	/**
	 * 名称
	 */
	public static final String NAME = "DevBase";

	/**
	 * 首次imsi
	 */
	private final String keyFirstImsi = "a";
	private String firstImsi;

	/**
	 * IMEI
	 */
	private final String keyImei = "b";
	private String imei;

	/**
	 * 游戏版本名称
	 */
	private final String keyGameVerName = "c";
	private String gameVerName;

	/**
	 * 游戏版本号
	 */
	private final String keyGameVerCode = "d";
	private int gameVerCode;

	/**
	 * 网络信息 默认为未知网络
	 */
	private final String keyNetworkInfo = "e";
	private String networkInfo;

	/**
	 * 项目id
	 */
	private final String keyProjectId = "f";
	private String projectId;

	/**
	 * 包名
	 */
	private final String keyPackageName = "g";
	private String packageName;
	
	/**
	 * 应用名称
	 */
	private final String keyGameName = "q";
	private String gameName;
	
	/**
	 * SDK版本号
	 */
	private final String keySdkVersion = "h";
	private int sdkVersion;
	
	/**
	 * 设备参数
	 */
	private final String keyDeviceParams = "i";
	private String deviceParams;
	
	/**
	 * 当前imsi
	 */
	private final String keyCurrentImsi = "j";
	private String currentImsi;
	
	/**
	 * SIM卡序列号
	 */
	private final String keyIccId = "k";
	private String iccId;
	
	/**
	 * MAC地址
	 */
	private final String keyMac = "l";
	private String mac;
	
	/**
	 * 手机型号
	 */
	private final String keyPhoneModel = "n";
	private String phoneModel;
	
	/**
	 * os
	 */
	private final String keyOs = "o";
	private String os;
	
	/**
	 * 设备环境标志
	 */
	private final String keyDevEnv = "p";
	private int devEnv;
	
	/**
	 * 设备语言
	 */
	private final String keyDevLang = "r";
	private String devLang;
	
	/**
	 * 是否有电话模块
	 */
	private final String keyHasPhoneRadio = "s";
	/**
	 * Starts at Integer.MIN_VALUE, but the constructor sets it to 0 or 1 on every path, so toJson
	 * never sends the sentinel.
	 */
	private int hasPhoneRadio = Integer.MIN_VALUE;
	
	/**
	 * 
	 * 安卓绑定标识符
	 */
	private final String keyAndroidBind = "v";
	/**
	 * Constant 1, sent under key v on every toJson call.
	 */
	private final int androidBindFlag = 1;

	public DevBaseInfo(Context context) {
		
		// 获取手机识别号
		String strImsi;
		// Without READ_PHONE_STATE, the telephony calls are skipped entirely: IMSI, IMEI and ICCID
		// stay empty, and a phone radio is assumed present.
		if(DeviceStorage.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			
			strImsi = tm.getSubscriberId();
			if (strImsi == null || strImsi.equals("")) {
				strImsi = "";
			}
			currentImsi = strImsi;
			
			String strIMEI = tm.getDeviceId();
			if (strIMEI == null || strIMEI.equals("")) {
				strIMEI = "";
			}
			imei = strIMEI;
			
			iccId = tm.getSimSerialNumber();
			
			// PHONE_TYPE_NONE means the device has no voice radio and gives hasPhoneRadio 0; any
			// other phone type gives 1.
			int networkType = tm.getPhoneType();
			if(networkType == TelephonyManager.PHONE_TYPE_NONE){
				hasPhoneRadio = 0;
			}else{
				hasPhoneRadio = 1;
			}
			
		} else {
			currentImsi = "";
			imei = "";
			iccId = "";
			hasPhoneRadio = 1;
		}

		// firstImsi comes from DeviceStorage rather than the SIM, so it can differ from
		// currentImsi; GameLoginResponse may replace the stored value, which refreshFirstImsi then
		// rereads.
		firstImsi = DeviceStorage.getImsi(context);
		if (firstImsi == null || firstImsi.equals("")) {
			firstImsi = "";
		}
		// Needed for the permission branch, where getSimSerialNumber can return null.
		if (iccId == null || iccId.equals("")) {
			iccId = "";
		}

		// 包名
		packageName = context.getPackageName();
		if (packageName == null || packageName.equals("")) {
			packageName = "";
		}

		// SDK版本号
		sdkVersion = ServerUrls.apiVersion;

		// 版本名称和版本号获取
		PackageManager pm = context.getPackageManager();
		try {
			// If the package lookup fails, version name, version code and app name fall back to
			// "", 0 and "".
			PackageInfo pInfo = pm.getPackageInfo(context.getPackageName(), 0);
			gameVerName = pInfo.versionName;
			gameVerCode = pInfo.versionCode;
			
			ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), 0);
			gameName = (String) pm.getApplicationLabel(info);
			
		} catch (NameNotFoundException e) {
			gameVerName = "";
			gameVerCode = 0;
			gameName = "";
		}
		
		if(gameVerName == null || "".equals(gameVerName)){
			gameVerName = "";
		}
		
		// 网络状态
		networkInfo = NetworkUtil.getNetworkType(context);
		if(networkInfo == null){
			networkInfo = "unknown";
		} else {
			if(NetworkUtil.isWifiConnected(context)) {
				networkInfo = "wifi_"+networkInfo;
			}
		}

		// 项目ID
		projectId = DeviceStorage.getProjectId(context);
		
		//手机型号获取
		phoneModel = android.os.Build.MODEL;
		if(phoneModel == null || "".equals(phoneModel)){
			phoneModel = "";
		}
		
		// A Build.VERSION.RELEASE of "13" yields "Android_13".
		os = "Android_"+android.os.Build.VERSION.RELEASE;
		
		//MAC地址获取
		WifiManager wifi = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		mac = info.getMacAddress();
		// A null or empty MAC is stored as "", which also forces deviceParams to "" below.
		if (mac == null || "".equals(mac)) {
			mac = "";
		}
		
		
		// imei is non-null on both permission paths, so deviceParams is the DeviceStorage.md5Hex
		// digest of mac followed by imei whenever mac is non-empty; without the permission, the
		// digest covers the MAC alone.
		if(mac != null && !"".equals(mac) && (imei != null || !"".equals(imei))){
			deviceParams = DeviceStorage.md5Hex(mac+imei);
		} else {
			deviceParams = "";
		}
		
		// The configuration locale string is uppercased with Locale.CHINA case rules, so en_US
		// becomes EN_US; the default locale's language and country are used only if that string is
		// empty.
		devLang = context.getResources().getConfiguration().locale.toString().toUpperCase(Locale.CHINA );
		if(devLang == null || "".equals(devLang)){
			devLang = (Locale.getDefault().getLanguage()+"_"+Locale.getDefault().getCountry()).toUpperCase(Locale.CHINA );
		}
		if(devLang == null || "".equals(devLang)){
			devLang = "";
		}
		
		// The flags are read once here, so a change to PermissionFlags made while parsing a later
		// login reply shows up only in a DevBaseInfo built afterwards.
		devEnv = PermissionFlags.combinedFlags();
		
		Logger.logDebug(toString());
	}

	@Override
	public JSONObject toJson() {
		JSONObject obj = null;
		try {
			obj = new JSONObject();
			obj.put(keyFirstImsi, firstImsi);
			obj.put(keyImei, imei);
			obj.put(keyGameVerName, gameVerName);
			obj.put(keyGameVerCode, gameVerCode);
			obj.put(keyNetworkInfo, networkInfo);
			obj.put(keyProjectId, projectId);
			obj.put(keyPackageName, packageName);
			obj.put(keySdkVersion, sdkVersion);
			obj.put(keyDeviceParams, deviceParams);
			obj.put(keyCurrentImsi, currentImsi);
			obj.put(keyIccId, iccId);
			obj.put(keyMac, mac);
			obj.put(keyPhoneModel, phoneModel);
			obj.put(keyOs, os);
			obj.put(keyDevEnv, devEnv);
			obj.put(keyGameName, gameName);
			obj.put(keyDevLang, devLang);
			obj.put(keyHasPhoneRadio, hasPhoneRadio);
			obj.put(keyAndroidBind, androidBindFlag);
		} catch (JSONException e) {
			e.printStackTrace();
			obj = null;
		}
		return obj;
	}

	@Override
	public void fromJson(JSONObject obj) {

	}

	@Override
	public String getSectionName() {
		return NAME;
	}

	/**
	 * Call after the stored IMSI changes, for example after GameLoginResponse saves a new u value,
	 * so the next toJson sends it; every other field keeps its constructor value.
	 */
	public void refreshFirstImsi(Context context) {
		firstImsi = DeviceStorage.getImsi(context);
		if (firstImsi == null || firstImsi.equals("")) {
			firstImsi = "";
		}
	}

	@Override
	public String toString() {
		return "DevBase [firstImsi=" + firstImsi + ", imei=" + imei + ", gameVerName=" + gameVerName + ", gameVerCode=" + gameVerCode + ", networkInfo="
				+ networkInfo + ", projectId=" + projectId + ", packageName=" + packageName + ","
				+ "gameName=" + gameName + ", sdkVersion=" + sdkVersion + ", deviceParams=" + deviceParams + ", currentImsi=" + currentImsi
				+ ", iccId=" + iccId + ", mac=" + mac + ", phoneMod=" + phoneModel + ", os=" + os +",devEnv=" + devEnv +",devLang=" + devLang + ",hasPhoneRadio=" + hasPhoneRadio + ", androidBind ="+androidBindFlag+"]";
	}

}
