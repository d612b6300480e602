package com.elvano.bcore.base;

import android.util.Log;

/**
 * Log of the BCore framework and its modules, under one tag.
 */
public class BCoreLog {

	private static final String TAG = "BCore";

	/**
	 * String.valueOf turns a null message into the text "null", so Log never receives null.
	 */
	public static void d(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void v(String msg) {
		Log.v(TAG, String.valueOf(msg));
	}

	public static void w(String msg) {
		Log.w(TAG, String.valueOf(msg));
	}

	public static void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}
}
