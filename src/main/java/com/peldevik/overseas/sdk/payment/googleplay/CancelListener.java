/*
 * Runs when the waiting dialog is cancelled. It sets cancelled so that a late order result is
 * ignored, marks the order task as cancelled if there is one, and finishes the activity.
 */
package com.peldevik.overseas.sdk.payment.googleplay;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener {

    final PurchaseActivity activity;

    CancelListener(PurchaseActivity view) {
        activity = view;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.cancel();
        activity.cancelled = true;
        if (activity.queryTask != null) {
            activity.queryTask.setCancelled(true);
        }
        activity.finish();
    }

}
