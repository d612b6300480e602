package com.solnonia.login;

import android.app.Activity;

import com.solnonia.login.constant.IdentityType;
import com.solnonia.login.listener.LoginCallback;

/**
 * One login, verification or logout in progress: the activity it was asked from, its callback, and,
 * after a failed verification, the identity type and user that the next login must match.
 */
public class AuthorizationRequest {
    private final Activity activity;
    private LoginCallback callback;
    /**
     * NONE, and verifyUserId null, until a failed verification sets them.
     */
    private IdentityType verifyType = IdentityType.NONE;
    private String verifyUserId;

    public AuthorizationRequest(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns this so it can be chained after the constructor.
     */
    public AuthorizationRequest setCallback(LoginCallback callback) {
        this.callback = callback;
        return this;
    }

    public LoginCallback getCallback() {
        return callback;
    }

    public Activity getActivityContext() {
        return activity;
    }

    public IdentityType getVerifyType() {
        return verifyType;
    }

    public void setVerifyType(IdentityType verifyType) {
        this.verifyType = verifyType;
    }

    public String getVerifyUserId() {
        return verifyUserId;
    }

    public void setVerifyUserId(String verifyUserId) {
        this.verifyUserId = verifyUserId;
    }
}
