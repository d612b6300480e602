package com.peldevik.overseas.sdk.login.views;

import android.app.Activity;

import com.peldevik.overseas.sdk.LoginResult;
import com.peldevik.overseas.sdk.common.config.AppSignature;
import com.peldevik.overseas.sdk.common.info.SdkPrefs;
import com.peldevik.overseas.sdk.common.info.SessionStore;
import com.peldevik.overseas.sdk.common.util.BackgroundTask;
import com.peldevik.overseas.sdk.common.util.ResourceUtils;
import com.peldevik.overseas.sdk.login.LoginActivity;
import com.peldevik.overseas.sdk.login.account.AccountStore;
import com.peldevik.overseas.sdk.login.account.ServerApi;
import com.peldevik.overseas.sdk.login.response.QuickLoginResponse;
import com.peldevik.overseas.sdk.utils.ResUtil;

// Async quick login task
class QuickLoginTask extends BackgroundTask {
    final LoginView panel;

    QuickLoginTask(LoginView panel) {
        this.panel = panel;
    }

    @Override
    public Activity getActivity() {
        return this.panel.activity;
    }

    @Override
    protected void onResult(Object response) {
        onLoginResponse((QuickLoginResponse) response);
    }

    @Override
    protected void onCancelled() {
    }

    @Override
    protected Object doInBackground() {
        return requestLogin();
    }

    protected QuickLoginResponse requestLogin() {
        ServerApi api = ServerApi.getInstance(this.panel.getContext());
        return api.oneKeyGame();
    }

    protected void onLoginResponse(QuickLoginResponse response) {
        this.panel.activity.dismissLoading();

        if (response != null) {
            // A success code without both a username and a password is reported as a network
            // error, since nothing can be saved or shown.
            if (response.code == 0) {
                if ((response.data.username != null) && (!"".equals(response.data.username))
                        && (response.data.password != null)
                        && (!"".equals(response.data.password))) {
                    AccountStore.saveAccount(this.panel.getContext(),
                            response.data.username,
                            response.data.password,
                            SessionStore.getSessionCode(this.panel.getContext()),
                            response.data.token);

                    String sessionId = SessionStore.getSessionHash(this.panel
                            .getContext());
                    if ((sessionId == null) || ("".equals(sessionId))) {
                        sessionId = ""
                                + SessionStore.getSessionCode(this.panel
                                .getContext());
                    }

                    // Here the username goes into the slot LoginRequestTask fills with the access
                    // token, and status is fixed at 1.
                    LoginResult loginResult = new LoginResult(
                            sessionId,
                            response.data.username,
                            SessionStore.getSessionExpire(this.panel.activity),
                            1,
                            response.data.userId,
                            response.data.token,
                            response.data.sign);

                    // Quick-login accounts are stored under the normal loginType.
                    SdkPrefs.setLoginType(this.panel.activity,
                            AppSignature.loginType);

                    // Instead of finishing login directly, AccountInfoView is pushed with the
                    // credentials and the prepared result.
                    this.panel.activity.pushView(new AccountInfoView((LoginActivity) this.panel.activity,
                            response.data.username, response.data.password, loginResult));

                } else {
                    this.panel.activity.showToast(ResourceUtils
                            .getString(this.panel.getContext(), ResUtil
                                    .getStringId(this.panel.activity, "cmge_netwrok_error")));
                }
            } else if ((response.message != null) && (!"".equals(response.message))) {
                this.panel.activity.showToast(response.message);
            }
        } else {
            this.panel.activity.showToast(ResourceUtils
                    .getString(this.panel.getContext(), ResUtil
                            .getStringId(this.panel.activity, "cmge_netwrok_error")));
        }
    }
}
