/*
 * The default listener that every BaseDialog pushes first. When the button drains the stack it
 * runs last, logs an error-level line and cancels the dialog, which fires any cancel listener set
 * on it.
 */
package com.peldevik.overseas.sdk.login.dialogs;

import android.view.View;

import com.peldevik.overseas.sdk.common.util.Logger;

class BaseDialogCancelListener implements android.view.View.OnClickListener {
    final BaseDialog dialog;

    BaseDialogCancelListener(BaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Logger.logError("OnClicklistener in BaseDialog");
        dialog.cancel();
    }
}
