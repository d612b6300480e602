/*
 * Keeps every link the terms page follows inside the same WebView by loading it there and
 * reporting the URL as handled.
 */
package com.peldevik.overseas.sdk.login.views;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class TermsWebViewClient extends WebViewClient {
    final ProtocolDialog terms;

    TermsWebViewClient(ProtocolDialog termsWebView) {
        this.terms = termsWebView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        webView.loadUrl(url);
        return true;
    }
}
