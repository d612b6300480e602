/*
 * Login callback that, on success, stores the returned value in LoginView.lastLoginName and calls
 * the panel's login with type 5; failures are ignored.
 */
package com.peldevik.overseas.sdk.login.views;

import com.peldevik.reflex.tools.ILoginCallBack;

class SimpleLoginCallback implements ILoginCallBack {
    final LoginView panel;

    SimpleLoginCallback(LoginView panel) {
        this.panel = panel;
    }

    @Override
    public void loginResult(boolean result, String domain, String msg) {
        if (result) {
            LoginView.lastLoginName = domain;
            panel.login(5);
        }
    }
}
