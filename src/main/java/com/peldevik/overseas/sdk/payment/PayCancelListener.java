/*
 * Cancels a PayActivity's pending request when its dialog is cancelled, then leaves through the
 * back action.
 */
package com.peldevik.overseas.sdk.payment;

import android.content.DialogInterface;

class PayCancelListener implements DialogInterface.OnCancelListener {
    final PayActivity activity;
    PayCancelListener(PayActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onCancel(DialogInterface dialog) {
        // No request may be running.
        if (activity.requestTask != null) {
            activity.requestTask.setCancelled(true);
        }
        activity.onBackPressed();
    }
}
