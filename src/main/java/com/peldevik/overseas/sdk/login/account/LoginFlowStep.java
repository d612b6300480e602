/*
 * Continues a login flow once an earlier check reports back. On success it calls loadAdBanner with
 * a LoginFlowAction and the pendingOrder and pendingChannel values that GamInitParameter stores in
 * AppSignature. On failure it reports -1 with the given key to the login callback.
 */
package com.peldevik.overseas.sdk.login.account;

import android.app.Activity;

import com.peldevik.overseas.sdk.ILoginCallback;
import com.peldevik.overseas.sdk.common.config.AppSignature;

class LoginFlowStep implements ResultCallback {
    final LoginManager3 loginManager;
    final Activity activity;
    final boolean autoLogin;
    final ILoginCallback callback;

    LoginFlowStep(LoginManager3 loginManagerManager, Activity ctx, boolean autoL, ILoginCallback cb) {
        this.loginManager = loginManagerManager;
        this.activity = ctx;
        this.autoLogin = autoL;
        this.callback = cb;
    }

    @Override
    public void onResult(boolean bool, String key) {
        if (bool) {
            loginManager.loadAdBanner(activity, new LoginFlowAction(this),
                    AppSignature.pendingOrder, AppSignature.pendingChannel);
        } else {
            callback.callback(-1, key, null);
        }
    }
}
