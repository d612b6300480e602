/*
 * Click handler for the login button that bindLoginButton sets up. Each click runs the network
 * check and login flow again through LoginManager3.performLogin, using the values captured at
 * binding.
 */
package com.peldevik.overseas.sdk.login.account;

import android.app.Activity;
import android.view.View;

import com.peldevik.overseas.sdk.ILoginCallback;

class LoginClickListener implements View.OnClickListener {
    final LoginManager3 loginManager;
    final Activity activity;
    final boolean forceLogin;
    final ILoginCallback callback;

    LoginClickListener(LoginManager3 loginManager, Activity activity,
            boolean forceLogin, ILoginCallback callback) {
        this.loginManager = loginManager;
        this.activity = activity;
        this.forceLogin = forceLogin;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // forceLogin is passed as performLogin's clearLast flag.
        LoginManager3
            .performLogin(
                loginManager,
                activity,
                forceLogin,
                callback);
    }
}
