/*
 * Requests a one-key game account from the server as a BackgroundTask. On success it saves the
 * account and opens an AccountInfoView rather than reporting login success directly.
 * doInBackground calls ServerApi.oneKeyGame, and onResult casts the object back to
 * OneKeyGameResponse. A usable response needs code 0 plus non-empty accessCode and userId. A code
 * 0 response missing either field, or a null response, shows the network error toast; other codes
 * show the server message when present.
 */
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
import com.peldevik.overseas.sdk.login.response.OneKeyGameResponse;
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
        onLoginResponse((OneKeyGameResponse) response);
    }

    @Override
    protected void onCancelled() {
    }

    @Override
    protected Object doInBackground() {
        return requestLogin();
    }

    protected OneKeyGameResponse requestLogin() {
        ServerApi api = ServerApi.getInstance(this.panel.getContext());
        // Uses no panel fields; the request carries no user input.
        return api.oneKeyGame();
    }

    protected void onLoginResponse(OneKeyGameResponse response) {
        // Called first, so the page is finished whatever the response turns out to be.
        this.panel.activity.finishPage();

        if (response != null) {
            if (response.code == 0) {
                if ((response.oneKeyGameResult.accessCode != null) && (!"".equals(response.oneKeyGameResult.accessCode))
                        && (response.oneKeyGameResult.userId != null)
                        && (!"".equals(response.oneKeyGameResult.userId))) {
                    // Argument order mirrors LoginRequestTask's saveLoginAccount call: accessCode
                    // takes the username position and userId takes the password position.
                    AccountStore.saveLoginAccount(this.panel.getContext(),
                            response.oneKeyGameResult.accessCode,
                            response.oneKeyGameResult.userId,
                            SessionStore.getSessionCode(this.panel.getContext()),
                            response.oneKeyGameResult.timestamp);

                    // Same fallback as LoginRequestTask: a null or empty session hash is replaced
                    // by the session code as a string.
                    String sessionId = SessionStore.getSessionHash(this.panel
                            .getContext());
                    if ((sessionId == null) || ("".equals(sessionId))) {
                        sessionId = ""
                                + SessionStore.getSessionCode(this.panel
                                .getContext());
                    }

                    // Unlike LoginRequestTask, the token here is the response's accessCode, the
                    // fourth value is fixed at 1, and the nonce takes the place of
                    // supportSmsPrices.
                    LoginResult loginResult = new LoginResult(
                            sessionId,
                            response.oneKeyGameResult.accessCode,
                            SessionStore.getSessionExpire(this.panel.activity),
                            1,
                            response.oneKeyGameResult.nonce,
                            response.oneKeyGameResult.timestamp,
                            response.oneKeyGameResult.sign);

                    // Records accountLoginType, so AccountManageView later treats this session as
                    // an account login.
                    SdkPrefs.setLoginType(this.panel.activity,
                            AppSignature.accountLoginType);

                    // onLoginSuccess is not called here; the LoginResult is handed to
                    // AccountInfoView together with accessCode and userId.
                    this.panel.activity.setMainView(new AccountInfoView((LoginActivity) this.panel.activity,
                            response.oneKeyGameResult.accessCode, response.oneKeyGameResult.userId, loginResult));

                } else {
                    // A success code without both fields is reported with the same network error
                    // text as a null response.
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
