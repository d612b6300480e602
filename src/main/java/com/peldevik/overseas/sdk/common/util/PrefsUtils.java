/*
 * Thin wrappers over SharedPreferences: each call opens the named private preference file, then
 * writes one value or reads one value with a fixed default.
 */
package com.peldevik.overseas.sdk.common.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtils {

    /**
     * 获取SharedPreferences
     *
     * @param prefName   preference的权限定义文件，类似于path+filename
     */
    public static SharedPreferences getPreferences(Context context, String prefName) {
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }

    /**
     * 存储int
     */
    public static void putInt(Context context, String prefName, String key, int value) {
        SharedPreferences.Editor editor = getPreferences(context, prefName).edit();
        editor.putInt(key, value);
        // commit() writes to disk before returning, so each put blocks the calling thread while
        // the write happens.
        editor.commit();
    }

    /**
     * 存储String
     */
    public static void putString(Context context, String prefName, String key, String value) {
        SharedPreferences.Editor editor = getPreferences(context, prefName).edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * 存储Boolean
     */
    public static void putBoolean(Context context, String prefName, String key, boolean value) {
        SharedPreferences.Editor editor = getPreferences(context, prefName).edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * 获取int值
     */
    public static int getInt2(Context context, String prefName, String key) {
        // Integer.MIN_VALUE marks a missing key, so a stored 0 can be told apart from no value; a
        // key stored under another type makes getInt throw ClassCastException.
        return getPreferences(context, prefName).getInt(key, Integer.MIN_VALUE);
    }

    /**
     * 获取String
     */
    public static String getString2(Context context, String prefName, String key) {
        // A missing key reads as "", the same as a stored empty string.
        return getPreferences(context, prefName).getString(key, "");
    }

    /**
     * 获取Boolean
     */
    public static boolean getBoolean2(Context context, String prefName, String key) {
        return getPreferences(context, prefName).getBoolean(key, false);
    }
}
