/*
 * Receives an account sign-in result. A success with a non-blank username records it in
 * LoginView.lastLoginName and starts the panel's server login. Any other outcome shows the
 * cmge_login_fail toast.
 */
package com.peldevik.overseas.sdk.login.views;

import com.peldevik.overseas.sdk.common.config.AppSignature;
import com.peldevik.overseas.sdk.common.util.ResourceUtils;
import com.peldevik.overseas.sdk.utils.ResUtil;
import com.peldevik.reflex.tools.ILoginCallBack;

class AccountLoginCallback implements ILoginCallBack {
    final LoginView panel;

    AccountLoginCallback(LoginView panel) {
        this.panel = panel;
    }

    @Override
    public void loginResult(boolean result, String username, String msg) {
        // A true result with a null or blank username is handled as a failure.
        if (result && username != null && !username.trim().equals("")) {
            LoginView.lastLoginName = username;
            // Login type AppSignature.googleLoginType is passed as-is to login.
            panel.login(AppSignature.googleLoginType);
            return;
        }
        panel.activity.showToast(ResourceUtils
                .getString(panel.activity, ResUtil.getStringId(
                        panel.activity, "cmge_login_fail")));
    }
}
