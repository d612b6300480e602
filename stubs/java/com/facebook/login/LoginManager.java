/*
 * Stand-in for the Facebook SDK's LoginManager (outside login SDK; no Facebook here). A login
 * reports, on the main looper, the sign-in result the run has set in signInUserId: that user id,
 * or a cancel when it is null.
 */
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

public class LoginManager {

    /** The user id the next login reports; null reports a cancel. */
    public static String signInUserId = null;

    private static LoginManager instance;
    private FacebookCallback<LoginResult> callback;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        final String userId = signInUserId;
        final FacebookCallback<LoginResult> cb = callback;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (cb == null) {
                    return;
                }
                if (userId == null) {
                    cb.onCancel();
                } else {
                    cb.onSuccess(new LoginResult(new AccessToken(userId)));
                }
            }
        });
    }

    /**
     * Does nothing here; the Facebook SDK's logOut clears the current access token and profile.
     */
    public void logOut() {
    }
}
