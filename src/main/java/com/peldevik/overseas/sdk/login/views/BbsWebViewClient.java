/*
 * Routes link clicks inside WebAuthView's page. A support URL carrying the marker inside
 * ManagementCenterActivity backs out of that activity. tel: links go to an external VIEW intent,
 * and everything else loads in the same WebView.
 */
package com.peldevik.overseas.sdk.login.views;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.peldevik.overseas.sdk.login.ManagementCenterActivity;

class BbsWebViewClient extends WebViewClient {
    final WebAuthView owner;

    BbsWebViewClient(WebAuthView bbsview) {
        owner = bbsview;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);

    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        super.onPageStarted(webView, url, favicon);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String s) {

        // Outside ManagementCenterActivity this branch falls through to loadUrl below. Returning
        // false after onBackPressed lets the WebView load the URL itself.
        if (s.contains("kf.support.example/wap")) {
            if (owner.activity instanceof ManagementCenterActivity) {
                owner.webView.clearHistory();
                ((ManagementCenterActivity) owner.activity).onBackPressed();
                return false;
            }
        } else if (s.startsWith("tel:")) {
            // ACTION_VIEW with the tel: URI hands the number to whichever app handles it.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(s));
            owner.activity.startActivity(intent);
            return true;
        }
        webView.loadUrl(s);
        return true;
    }
}
