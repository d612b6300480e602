/*
 * Click handler that starts automatic login by calling autoMaticallLogin on the panel's mVkLogin
 * with the panel's activity.
 */
package com.peldevik.overseas.sdk.login.views;

import android.view.View;

class AutoLoginClickListener implements View.OnClickListener {
    final LoginView panel;

    AutoLoginClickListener(LoginView panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        panel.mVkLogin.autoMaticallLogin(panel.activity);
    }
}
