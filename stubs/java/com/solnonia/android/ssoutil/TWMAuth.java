/*
 * Stand-in for TWMAuth of the carrier's SSO client (SSOClient.jar, outside code), which hands the
 * login to the carrier's SSO app on the phone. This one is that app signed in with one subscriber
 * number: a login answers retCode "0" with that subscriber's token (the same token each time) in
 * the extra info, a logout answers 0; both on the main looper, as the app's answer comes back later.
 */
package com.solnonia.android.ssoutil;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class TWMAuth {
    /** The extra-info key the SSO app puts its token under. */
    static final String TOKEN_KEY = "w96j0 284ek 284";

    /** The number of the phone's SIM, the subscriber the SSO app signs in. */
    public static String subscriberNumber = "0900000000";

    private final Handler handler = new Handler(Looper.getMainLooper());

    /** The stand-in has one way of working whatever the mode. */
    public TWMAuth(int mode) {
    }

    /** The stand-in's SSO app has no staging service: the same subscriber answers. */
    public void setStagingMode(Activity activity, String stagingMode) {
    }

    /** kind "0": log in with the phone's current number on the carrier network; "1": otherwise. */
    public void getLoginData(Activity activity, final TWMAuthListener listener, String kind) {
        final LoginData loginData = new LoginData("0", subscriberNumber, "0".equals(kind) ? "Y" : "N");
        loginData.extraInfo.put(TOKEN_KEY, UUID.nameUUIDFromBytes(
                ("sso:" + subscriberNumber).getBytes(StandardCharsets.UTF_8)).toString());
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(loginData);
            }
        });
    }

    public void logout(Activity activity, final TWMAuthListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onLogout(0);
            }
        });
    }
}
