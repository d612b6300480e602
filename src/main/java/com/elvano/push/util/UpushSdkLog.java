/*
 * Static logging front for android.util.Log that prefixes every tag with "UpushSdkLog: " and drops
 * all output while openLog is false.
 */
package com.elvano.push.util;

import android.util.Log;

public class UpushSdkLog {
    /**
     * Process-wide switch, on by default; setOpenLog affects every caller at once.
     */
    private static boolean openLog = true;
    private static String logTag = "UpushSdkLog";

    public static void setOpenLog(boolean openLog) {
        UpushSdkLog.openLog = openLog;
    }

    public static void d(String name, String msg) {
        if(openLog) {
            // A null msg is logged as the text "null"; the same guard appears in each level
            // method.
            Log.d(logTag + ": " + name, null==msg?"null":msg);
        }
    }

    public static void i(String name, String msg) {
        if(openLog) {
            Log.i(logTag + ": " + name, null==msg?"null":msg);
        }
    }

    public static void v(String name, String msg) {
        if(openLog) {
            Log.v(logTag + ": " + name, null==msg?"null":msg);
        }
    }

    public static void e(String name, String msg) {
        if(openLog) {
            Log.e(logTag + ": " + name, null==msg?"null":msg);
        }
    }

    public static void w(String name, String msg) {
        if(openLog) {
            Log.w(logTag + ": " + name, null==msg?"null":msg);
        }
    }
}
