/*
 * Handles the base dialog's button by running the queued listeners from the top of the stack down,
 * each with the clicked view, and removing each one only after its onClick returns.
 */
package com.peldevik.overseas.sdk.login.dialogs;

import android.view.View;

class BaseDialogConfirmListener implements android.view.View.OnClickListener {
    final BaseDialog dialog;

    BaseDialogConfirmListener(BaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        while (dialog.listeners.size() > 0) {
            View.OnClickListener listener = dialog.listeners.peek();
            listener.onClick(v);
            dialog.listeners.pop();
        }
    }
}
