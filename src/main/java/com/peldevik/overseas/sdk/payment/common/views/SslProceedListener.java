/*
 * A dialog button listener that calls proceed on a pending SslErrorHandler, so the page keeps
 * loading despite the certificate error.
 */
package com.peldevik.overseas.sdk.payment.common.views;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

class SslProceedListener implements DialogInterface.OnClickListener {
    final PayWebChromeClient outer;
    final SslErrorHandler handler;
    SslProceedListener(PayWebChromeClient outer,SslErrorHandler handler){
        this.outer=outer;
        this.handler=handler;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        handler.proceed();
    }
}
