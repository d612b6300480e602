package com.peldevik.overseas.sdk.common.config;

import android.content.Context;
import android.content.pm.Signature;
import android.util.Base64;

import java.security.MessageDigest;

public class AppSignature {
	public static final int SIGNATURE_VERSION = 5;
	
	/**
	 * 客服 WAP 地址
	 */
	public static final String WAP_URL = "kf.support.example/wap";
	public static final String WAP_FAILED_URL = "kf.support.example/wap/failed";
	public static final String WAP_SUCCESS_URL = "kf.support.example/wap/success";
	
	
	public static boolean debugEnabled = false;
	public static String facebookAppId = null;
	public static String twitterAuthKey = null;
	public static String twitterAuthSecret = null;
	public static String googleSignInAppId = null;
	public static int accountLoginType = 1;
	public static String vkAppId = null;
	public static int facebookLoginType = 4;
	public static int googleLoginType = 6;
	public static int twitterLoginType = 9;
	public static int facebookTokenLoginType = 10;
	public static String pendingOrder = "";
	public static String pendingChannel = "";

	/**
	 * 返回最后一个签名的 SHA 摘要（Base64），出错时返回异常信息
	 */
	public static String getSignatureHash(Context c) {
		String signatureHashString = "";
		try {
			Signature[] signatures = c.getPackageManager().getPackageInfo(c.getPackageName(), 64).signatures;
			Signature[] arrayOfSignature1 = signatures;
			int i = arrayOfSignature1.length;
			for (int j = 0; j < i; j++) {
				Signature signature = arrayOfSignature1[j];
				MessageDigest localMessageDigest = MessageDigest.getInstance("SHA");
				localMessageDigest.update(signature.toByteArray());
				signatureHashString = Base64.encodeToString(localMessageDigest.digest(), 0);
			}

			return signatureHashString;
		} catch (Exception localException) {
			signatureHashString = localException.getLocalizedMessage();
		}
		return signatureHashString;
	}
}
