package com.solnonia.login.utils;

import android.util.Log;

/** The SDK's log; d and i only write while debug is on (meta-data com.solnonia.login.isEnableDebug "Y"). */
public class L {
    private static final String TAG = "TWMLogin";
    /**
     * Off until setDebugEnable(true); e() always logs.
     */
    private static boolean debugEnable = false;

    public static void setDebugEnable(boolean enable) {
        debugEnable = enable;
    }

    public static void d(String msg) {
        if (debugEnable) {
            // String.valueOf turns a null message into "null" rather than passing null to Log.
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void d(String msg, Throwable t) {
        if (debugEnable) {
            Log.d(TAG, String.valueOf(msg), t);
        }
    }

    public static void i(String msg) {
        if (debugEnable) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String msg, Throwable t) {
        Log.e(TAG, String.valueOf(msg), t);
    }
}
