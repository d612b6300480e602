/*
 * Routes link clicks inside the service WebView: the service home page sends the host activity
 * back, phone links go to the system dialer, and any other URL loads in the same WebView.
 */
package com.peldevik.sdk.plug.service;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

//webview client 主要拦截链接
class ServiceWebViewClient extends WebViewClient {
    final SlyxServiceView serviceView;

    ServiceWebViewClient(SlyxServiceView serviceView) {
        this.serviceView = serviceView;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap faviconBitmap) {
        super.onPageStarted(webView, url, faviconBitmap);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // 打开客服首页时清空历史并返回上一页
        if (url.contains("kf.vendor.example/wap")) {
            serviceView.webView.clearHistory();
            serviceView.activity.onBackPressed();
            // Returning false lets the WebView load this URL itself, even though its history was
            // just cleared and the activity was asked to go back.
            return false;
        } else if (url.startsWith("tel:")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            serviceView.activity.startActivity(intent);
        } else {
            webView.loadUrl(url);
        }
        // True tells the WebView the click is handled here, so tel: links never load in the page
        // and other URLs load only through loadUrl.
        return true;
    }
}
