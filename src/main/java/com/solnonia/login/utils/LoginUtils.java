package com.solnonia.login.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.Surface;
import android.webkit.CookieManager;

import com.solnonia.login.AuthorizationRequest;
import com.solnonia.login.constant.Permission;
import com.solnonia.login.constant.RequestCode;

public class LoginUtils {

    /** The orientation the activity is shown in now, as a fixed requested orientation. */
    public static int getScreenOrientation(Activity activity) {
        // Rotation is measured from the device's natural orientation. Combined with the current
        // orientation, it picks one of the four fixed orientations to lock.
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        boolean portrait = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        // Portrait at 0 or 180 degrees means a device that is naturally portrait; landscape there
        // means one that is naturally landscape.
        switch (rotation) {
            case Surface.ROTATION_0:
                return portrait ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            case Surface.ROTATION_90:
                return portrait ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            case Surface.ROTATION_180:
                return portrait ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
            default:
                return portrait ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
        }
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No ConnectivityManager or no active network counts as not on Wi-Fi.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // Only Wi-Fi counts; a connected mobile network gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean runWithHandler(Handler handler, Runnable runnable) {
        // False when the runnable was not queued, for example because the handler's looper is
        // quitting.
        return handler.post(runnable);
    }

    public static void showAlert(Context context, String title, String message) {
        // The OK button only closes the dialog. context must be able to show a window, such as an
        // Activity.
        new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton("OK", null).show();
    }

    /** Expires every cookie the WebView keeps for domain. */
    public static void clearCookiesForDomain(Context context, String domain) {
        CookieManager cookieManager = CookieManager.getInstance();
        String cookies = cookieManager.getCookie(domain);
        if (cookies == null) {
            return;
        }
        // getCookie gives "a=1; b=2". Each name is set again with a 1970 expiry, which deletes
        // that cookie.
        for (String cookie : cookies.split(";")) {
            // A value that contains '=' still gives the right name, because only the part before
            // the first '=' is used.
            String name = cookie.split("=")[0].trim();
            cookieManager.setCookie(domain, name + "=; Expires=Thu, 01 Jan 1970 00:00:00 GMT");
        }
        // flush() writes the deletions to storage now rather than later.
        cookieManager.flush();
    }

    public static boolean hasPermission(Permission permission, Context context) {
        // Outside an IPC call this checks the app's own grant.
        return context.checkCallingOrSelfPermission(permission.getName()) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Opens activityClass for a result on the request's activity; without one, from the
     * application context in a new task.
     */
    public static void openActivity(AuthorizationRequest request, RequestCode requestCode, Context applicationContext,
                                    Class<?> activityClass, Bundle extras) {
        Activity activity = request.getActivityContext();
        Intent intent = new Intent(activity != null ? activity : applicationContext, activityClass);
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (activity != null) {
            activity.startActivityForResult(intent, requestCode.getRequestCode());
        } else {
            // Without an Activity no result comes back, and NEW_TASK is required to start an
            // activity from a non-Activity context.
            applicationContext.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
