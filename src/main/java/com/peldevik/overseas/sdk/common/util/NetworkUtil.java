package com.peldevik.overseas.sdk.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state for the SDK; isNetworkAvailable and the active-network lookup are the plug's.
 */
public class NetworkUtil extends com.peldevik.sdk.plug.util.NetworkUtil {

    public static boolean isConnected(Context context) {
        // This is the same test as the plug's isNetworkAvailable: the active network exists and is
        // connected.
        return isNetworkAvailable(context);
    }

    /**
     * The type name of the connected active network (e.g. "WIFI", "MOBILE"), or null.
     */
    public static String getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() ? info.getTypeName() : null;
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Only a connected Wi-Fi active network counts. Wi-Fi that is still connecting gives
        // false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
