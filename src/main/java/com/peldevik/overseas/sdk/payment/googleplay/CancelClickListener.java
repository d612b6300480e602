/*
 * Click handler for the error dialog's button: it cancels the dialog stored in cancelDialog and
 * then finishes the purchase activity.
 */
package com.peldevik.overseas.sdk.payment.googleplay;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

    final PurchaseActivity activity;

    CancelClickListener(PurchaseActivity view) {
        activity = view;
    }

    @Override
    public void onClick(View v) {
        activity.cancelDialog.cancel();;
        activity.finish();
    }

}
