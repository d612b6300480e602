/*
 * Stand-in for util.LogUtils of com.elvano.android.framework, the maker's in-house framework
 * (outside code): hands each message on to android.util.Log.
 */
package com.elvano.android.framework.util;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "LogUtils";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
