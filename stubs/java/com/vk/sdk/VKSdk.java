/*
 * Stand-in for the VK SDK's VKSdk (outside login SDK; no VK here). login hands the calling
 * activity, on the main looper, an authorization result (request code Authorization's outer code)
 * with the sign-in result the run has set in signInUserId: that user id, or a cancel when it is
 * null. onActivityResult turns that result into the token and the callback.
 */
package com.vk.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.vk.sdk.api.VKError;

import java.lang.reflect.Method;

public class VKSdk {

    /** The user id the next login reports; null reports a cancel. */
    public static String signInUserId = null;

    private static final String EXTRA_USER_ID = "vk_user_id";
    private static VKAccessToken accessToken;

    public static void initialize(Context context) {
    }

    public static void login(final Activity activity, String... scope) {
        final Intent data = new Intent();
        final int resultCode = signInUserId == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK;
        if (signInUserId != null) {
            data.putExtra(EXTRA_USER_ID, signInUserId);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                try {
                    Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                    m.setAccessible(true);
                    m.invoke(activity, VKServiceActivity.VKServiceType.Authorization.getOuterCode(), resultCode, data);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }

    public static boolean onActivityResult(int requestCode, int resultCode, Intent data, VKCallback<VKAccessToken> callback) {
        if (requestCode != VKServiceActivity.VKServiceType.Authorization.getOuterCode()) {
            return false;
        }
        String userId = data == null ? null : data.getStringExtra(EXTRA_USER_ID);
        if (resultCode == Activity.RESULT_OK && userId != null) {
            accessToken = new VKAccessToken(userId);
            callback.onResult(accessToken);
        } else {
            callback.onError(new VKError());
        }
        return true;
    }

    public static boolean isLoggedIn() {
        return accessToken != null;
    }

    public static VKAccessToken getAccessToken() {
        return accessToken;
    }

    public static void logout() {
        accessToken = null;
    }
}
