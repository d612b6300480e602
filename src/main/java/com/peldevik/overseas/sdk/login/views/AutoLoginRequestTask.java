/*
 * Performs the credential login started by QuickLoginDialog.startLogin and turns the server reply
 * into either a LoginResult for the game callback or a fallback to LoginActivity. On success it
 * records the login type and stores the credentials in account mode. It then builds the result
 * from SessionStore values. The owner's loginTask field must hold this task, since the cancel
 * check reads it there.
 */
package com.peldevik.overseas.sdk.login.views;

import android.app.Activity;

import com.peldevik.overseas.sdk.LoginResult;
import com.peldevik.overseas.sdk.common.config.AppSignature;
import com.peldevik.overseas.sdk.common.info.SdkPrefs;
import com.peldevik.overseas.sdk.common.info.SessionStore;
import com.peldevik.overseas.sdk.common.util.BackgroundTask;
import com.peldevik.overseas.sdk.common.util.ResourceUtils;
import com.peldevik.overseas.sdk.login.account.AccountStore;
import com.peldevik.overseas.sdk.login.account.ServerApi;
import com.peldevik.overseas.sdk.login.response.UserLoginResponse;
import com.peldevik.overseas.sdk.login.LoginActivity;
import com.peldevik.overseas.sdk.utils.ResUtil;

/**
 * Sends the login request. Facebook token mode calls userLoginWithExtra with the token; every
 * other mode calls userLogin.
 */
class AutoLoginRequestTask extends BackgroundTask {

    final QuickLoginDialog owner;
    final int loginMode;
    final String username;
    final String password;
    final String token;
    /**
     * Set to 0 on every shown path and passed into LoginResult as its code.
     */
    int resultCode = 0;

    AutoLoginRequestTask(QuickLoginDialog quickLoginDialog, int mode, String accountName, String pwd, String wechatUnionId) {
        owner = quickLoginDialog;
        loginMode=mode;
        username=accountName;
        password=pwd;
        token=wechatUnionId;
    }

    @Override
    public Activity getActivity() {
        return owner.activity;
    }

    protected UserLoginResponse requestLogin() {
        if (AppSignature.facebookTokenLoginType==loginMode) {
            return ServerApi.getInstance(owner.getContext()).userLoginWithExtra(username, password,token,loginMode);
        } else {
            return ServerApi.getInstance(owner.getContext()).userLogin(username, password, loginMode);
        }
    }

    protected void onLoginResponse(UserLoginResponse response) {
        resultCode = 0;
        if (response != null) {
            // A cancelled task with code 0 skips the success block and falls through to the
            // failure handling below.
            if (response.code == 0 && !owner.loginTask.isCancelled()) {

                SdkPrefs.setLoginType(owner.getContext(), loginMode);

                if (AppSignature.accountLoginType == loginMode) {
                    // Only account mode keeps username and password, together with the session
                    // code and the server timestamp; other modes save nothing here.
                    AccountStore.saveLoginAccount(owner.getContext(), username, password, SessionStore.getSessionCode(owner.getContext()), response.userLoginResult.timestamp);
                }

                resultCode = 0;
                // The session hash is preferred; when it is null or empty the numeric session code
                // is used as text, e.g. a code of 12345 becomes "12345".
                String hash = SessionStore.getSessionHash(owner.getContext());

                if (hash == null || "".equals(hash)) {
                    hash = "" + SessionStore.getSessionCode(owner.getContext());
                }

                // Reads userLoginResult fields directly, so a code-0 response must carry a
                // non-null userLoginResult.
                LoginResult result = new LoginResult(hash, SessionStore.getAccessToken(owner.getContext()), SessionStore.getSessionExpire(owner.getContext()), resultCode, response.userLoginResult.supportSmsPrices, response.userLoginResult.timestamp, response.userLoginResult.sign);
                owner.onLoginSucceeded(result);
                // Returns so that the dismiss-and-fallback lines below run only for failures;
                // onLoginSucceeded does its own dismiss.
                return;
            }

            if (response.message != null && !"".equals(response.message)) {
                owner.showToast(response.message);
            }
        } else {
            // A null response shows a fixed network-error string instead of a server message.
            owner.showToast(ResourceUtils.getString(owner.getContext(), ResUtil.getStringId(owner.getContext(), "cmge_netwrok_error")));
        }
        // Every failure ends here: the dialog closes, then LoginActivity opens with false.
        owner.dialog.dismiss();
        LoginActivity.start(owner.activity, false, owner.callback, owner.autoLogin, false);
    }

    @Override
    protected void onCancelled() {
    }

    @Override
    protected void onResult(Object result) {
        onLoginResponse((UserLoginResponse) result);
    }

    @Override
    protected Object doInBackground() {
        return requestLogin();
    }
}
