package com.peldevik.sdk.plug.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

public class NetworkUtil {

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    protected static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager counts as no network.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    /**
     * Returns null when no network is connected.
     */
    public static HttpClient getHttpClient(Context context) {
        // Callers must check for null before use.
        if (!isNetworkAvailable(context)) {
            return null;
        }
        DefaultHttpClient client = new DefaultHttpClient();
        // A 10 s connect timeout and a 10 s read timeout.
        HttpConnectionParams.setConnectionTimeout(client.getParams(), 10 * 1000);
        HttpConnectionParams.setSoTimeout(client.getParams(), 10 * 1000);
        return client;
    }
}
