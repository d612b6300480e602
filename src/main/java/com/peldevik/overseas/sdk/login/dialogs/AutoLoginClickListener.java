/*
 * Handles the auto-login dialog's button by cancelling the dialog, which in turn fires the
 * AutoLoginCancelListener set on it.
 */
package com.peldevik.overseas.sdk.login.dialogs;

import android.view.View;

class AutoLoginClickListener implements android.view.View.OnClickListener {
    final AutoLoginDialog dialog;

    AutoLoginClickListener(AutoLoginDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
};
