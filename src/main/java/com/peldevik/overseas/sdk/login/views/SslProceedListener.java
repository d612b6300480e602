/*
 * Dialog button listener that calls proceed on the held SslErrorHandler, so the WebView continues
 * the load despite the certificate error.
 */
package com.peldevik.overseas.sdk.login.views;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

class SslProceedListener implements DialogInterface.OnClickListener {

	final WebViewChromeClient parent;
	final SslErrorHandler handler;

	SslProceedListener(WebViewChromeClient parent, SslErrorHandler handler) {
		this.parent = parent;
		this.handler = handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		handler.proceed();
	}
}
