/*
 * Login callback that, on success, stores the returned user id in LoginView.lastLoginName and asks
 * the panel to log in with AppSignature.twitterLoginType; a failure is ignored silently.
 */
package com.peldevik.overseas.sdk.login.views;

import com.peldevik.overseas.sdk.common.config.AppSignature;
import com.peldevik.reflex.tools.ILoginCallBack;

class GuestLoginCallback implements ILoginCallBack {
    final LoginView panel;

    GuestLoginCallback(LoginView panel) {
        this.panel = panel;
    }

    @Override
    public void loginResult(boolean result, String userId, String msg) {
        if (result) {
            LoginView.lastLoginName = userId;
            panel.login(AppSignature.twitterLoginType);
        }
    }
}
