/*
 * Shows a short toast with a fixed message on the owner's activity; QuickLoginDialog posts it to
 * the UI thread, where toasts are created.
 */
package com.peldevik.overseas.sdk.login.views;

import android.widget.Toast;

class ToastRunnable implements Runnable {
    final QuickLoginDialog owner;
    final String message;

    ToastRunnable(QuickLoginDialog quickLoginDialog, String msg) {
        owner = quickLoginDialog;
        message = msg;
    }

    @Override
    public void run() {
        Toast.makeText(owner.activity, message, Toast.LENGTH_SHORT).show();
    }
}
