/*
 * Writes log lines under a fixed tag or a given tag, but only while
 * DebugSwitch.getInstance().isDebugOn() is true. logDebug and logErrorValue format values the same
 * way, printing arrays element by element rather than as the default array string.
 */
package com.peldevik.overseas.sdk.common.util;

import android.util.Log;

import java.lang.reflect.Array;

public class Logger {
    private static final String TAG = "cmge_sdk";

    public static void logDebug(Object o) {
        if (DebugSwitch.getInstance().isDebugOn()) {
            String s = "null";
            if (o != null) {
                Class<?> clazz = o.getClass();
                // Arrays print as the simple class name followed by their elements, so an int
                // array holding 1 and 2 becomes "int[] [ 1, 2 ]"; Array.get boxes primitive
                // elements, and nested arrays fall back to their default toString.
                if (clazz.isArray()) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(clazz.getSimpleName());
                    sb.append(" [ ");
                    int len = Array.getLength(o);
                    for (int i = 0; i < len; i++) {
                        if (i != 0) {
                            sb.append(", ");
                        }
                        sb.append(Array.get(o, i));
                    }

                    sb.append(" ]");
                    s = sb.toString();
                } else {
                    s = "" + o;
                }
            }
            Log.d(TAG, s);

        }
    }

    public static void logError(String message) {
        logErrorWithTag(TAG, message);
    }

    public static void logErrorWithTag(String tag, String msg) {
        if (DebugSwitch.getInstance().isDebugOn()) {
            // Prefixing "" turns a null msg into the text "null".
            Log.e(tag, "" + msg);
        }
    }

    /**
     * Gives the same output as logDebug, but at error level under TAG.
     */
    public static void logErrorValue(Object o) {
        if (DebugSwitch.getInstance().isDebugOn()) {
            String s = "null";
            if (o != null) {
                Class<?> clazz = o.getClass();
                if (clazz.isArray()) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(clazz.getSimpleName());
                    sb.append(" [ ");
                    int len = Array.getLength(o);
                    for (int i = 0; i < len; i++) {
                        if (i != 0) {
                            sb.append(", ");
                        }
                        sb.append(Array.get(o, i));
                    }

                    sb.append(" ]");
                    s = sb.toString();
                } else {
                    s = "" + o;
                }
            }
            Log.e(TAG, s);

        }
    }
}
