/*
 * Runs a server login for one login type as a BackgroundTask. doInBackground picks the ServerApi
 * call by type, and onResult casts the returned object back to UserLoginResponse. Credentials come
 * from LoginView's static username and password, plus the panel's accountName for the Facebook
 * token type, so these must be set before the task runs. On success it stores session and
 * login-type data, builds a LoginResult and passes it to the LoginActivity. Otherwise it shows the
 * server message or a network error toast.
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
import com.peldevik.overseas.sdk.login.response.UserLoginResponse;
import com.peldevik.overseas.sdk.utils.ResUtil;

// Async login task
class LoginRequestTask extends BackgroundTask {
    final LoginView panel;
    final int loginType;
    /**
     * Value placed in LoginResult: reset to 0 on each response and for accountLoginType, otherwise
     * copied from firstThirdLogin.
     */
    int retryCount = 0;

    LoginRequestTask(LoginView panel, int loginType) {
        this.panel = panel;
        this.loginType = loginType;
    }

    @Override
    public Activity getActivity() {
        return this.panel.activity;
    }

    @Override
    protected void onResult(Object response) {
        // A null response passes the cast and reaches the network-error branch.
        onLoginResponse((UserLoginResponse) response);
    }

    @Override
    protected void onCancelled() {
    }

    @Override
    protected Object doInBackground() {
        return requestLogin();
    }

    protected UserLoginResponse requestLogin() {
        ServerApi api = ServerApi.getInstance(this.panel.getContext());
        // Only the Facebook token type sends accountName; all other types use the plain username
        // and password call.
        if (AppSignature.facebookTokenLoginType == this.loginType) {

            return api.userLoginWithExtra(LoginView.username,
                    LoginView.password, panel.accountName, this.loginType);
        } else {

            return api.userLogin(LoginView.username, LoginView.password,
                    this.loginType);
        }
    }

    protected void onLoginResponse(UserLoginResponse loginResponse) {
        // Called before any check, so it runs for success, a server error and a null response
        // alike.
        this.panel.activity.finishPage();
        this.retryCount = 0;

        if (loginResponse != null) {
            // Code 0 means success; any other code with an empty message shows no toast at all.
            if (loginResponse.code == 0) {
                // Credentials are saved locally only for the AppSignature.accountLoginType path.
                if (this.loginType == AppSignature.accountLoginType) {
                    // Saves the typed credentials with the current session code and the server
                    // timestamp.
                    AccountStore.saveLoginAccount(this.panel
                            .getContext(), LoginView.username,
                            LoginView.password, SessionStore
                                    .getSessionCode(this.panel.getContext()),
                            loginResponse.userLoginResult.timestamp);
                    this.retryCount = 0;
                } else {
                    this.retryCount = loginResponse.userLoginResult.firstThirdLogin;
                }

                // Prefers the session hash as the id and falls back to the session code made a
                // string by concatenation; for example, an empty hash with code 1234 gives "1234".
                String sessionId = SessionStore.getSessionHash(this.panel
                        .getContext());
                if ((sessionId == null) || ("".equals(sessionId))) {
                    sessionId = ""
                            + SessionStore.getSessionCode(this.panel
                            .getContext());
                }

                LoginResult loginResult = new LoginResult(sessionId,
                        SessionStore.getAccessToken(this.panel.activity),
                        SessionStore.getSessionExpire(this.panel.activity),
                        this.retryCount, loginResponse.userLoginResult.supportSmsPrices,
                        loginResponse.userLoginResult.timestamp, loginResponse.userLoginResult.sign);

                // The type is stored before onLoginSuccess, so later reads such as
                // AccountManageView's panel choice see the new type.
                SdkPrefs.setLoginType(this.panel.activity, this.loginType);
                // Both Facebook login paths come from ThirdPartyLoginCallback, so their
                // platform id and extra data are stored.
                if ((AppSignature.facebookLoginType == this.loginType)
                        || (AppSignature.facebookTokenLoginType == this.loginType)) {
                    // Stores the platform id held in lastLoginName together with the panel's
                    // accountName.
                    SdkPrefs.setFacebookIds(this.panel.activity, LoginView.lastLoginName,
                            this.panel.accountName);
                }

                ((LoginActivity) this.panel.activity)
                        .onLoginSuccess(loginResult);

            } else if ((loginResponse.message != null) && (!"".equals(loginResponse.message))) {
                this.panel.activity.showToast(loginResponse.message);
            }
        } else {
            // Null from requestLogin is the only case reported as a network error; non-zero codes
            // rely on the server message instead.
            this.panel.activity.showToast(ResourceUtils
                    .getString(this.panel.getContext(), ResUtil
                            .getStringId(this.panel.activity, "cmge_netwrok_error")));
        }
    }
}
