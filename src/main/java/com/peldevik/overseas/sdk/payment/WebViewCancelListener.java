package com.peldevik.overseas.sdk.payment;

import android.content.DialogInterface;

/**
 * Closes the page without sending any result to the handler.
 */
class WebViewCancelListener implements DialogInterface.OnCancelListener {
    final WebViewActivity activity;
    WebViewCancelListener(WebViewActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
