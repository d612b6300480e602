package com.solnonia.login.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class Settings {

    /**
     * The application's meta-data value for key, or null when absent. For String, a value aapt
     * stored as a number or boolean (an all-digit app ID) is handed back as its text.
     */
    public static <T> T getMetaData(Context context, String key, Class<T> type) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Null metaData means the app has no meta-data at all, which gives null just like a
            // missing key.
            Object value = info.metaData == null ? null : info.metaData.get(key);
            if (value != null && type == String.class) {
                value = String.valueOf(value);
            }
            // For types other than String, cast throws ClassCastException when the stored value
            // has a different type.
            return type.cast(value);
        } catch (PackageManager.NameNotFoundException e) {
            L.e(e.getMessage(), e);
            return null;
        }
    }
}
