/*
 * Runs whenever the auto-login dialog is cancelled, by its button or by a direct cancel call, and
 * only sets the static LoginView.sIsOpenFromLogin flag to true.
 */
package com.peldevik.overseas.sdk.login.dialogs;

import android.content.DialogInterface;

import com.peldevik.overseas.sdk.login.views.LoginView;

class AutoLoginCancelListener implements DialogInterface.OnCancelListener {
    final AutoLoginDialog dialog;

    AutoLoginCancelListener(AutoLoginDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        LoginView.sIsOpenFromLogin = true;
    }
};
