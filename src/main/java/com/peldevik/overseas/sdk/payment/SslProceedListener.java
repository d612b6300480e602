/*
 * Dialog button handler that calls proceed on the SslErrorHandler it was given, letting the
 * WebView continue loading despite the certificate error.
 */
package com.peldevik.overseas.sdk.payment;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

class SslProceedListener implements DialogInterface.OnClickListener {
    final PayWebViewClient client;
    final SslErrorHandler handler;
    SslProceedListener(PayWebViewClient client,SslErrorHandler mHandler) {
        this.client = client;
        this.handler = mHandler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        handler.proceed();
    }
}
