/*
 * Tells the terms view's callback to finish the page once loading reports full progress.
 */
package com.peldevik.overseas.sdk.login.views;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class TermsChromeClient extends WebChromeClient {
    final ProtocolDialog terms;

    TermsChromeClient(ProtocolDialog termsWebView) {
        this.terms = termsWebView;
    }

    @Override
    public void onProgressChanged(WebView webView, int i) {
        // Progress runs from 0 to 100; each load that reaches 100 calls finishPage again.
        if (i == 100)
            this.terms.callback.finishPage();
        super.onProgressChanged(webView, i);
    }
}
