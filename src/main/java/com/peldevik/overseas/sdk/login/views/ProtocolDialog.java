/*
 * Shows a terms page in a WebView inside a ContainerLayout and drives the host's title, loading
 * and message views through SdkViewCallback. The constructor wires TermsWebViewClient and
 * TermsChromeClient and loads the URL from SdkPrefs when the network is up. The chrome client
 * calls finishPage when progress reaches 100. Attaching shows the title and loading state.
 * Detaching clears the WebView cache and databases, destroys the WebView and hides those views
 * again.
 */
package com.peldevik.overseas.sdk.login.views;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.peldevik.overseas.sdk.common.info.SdkPrefs;
import com.peldevik.overseas.sdk.common.util.Logger;
import com.peldevik.overseas.sdk.common.util.ResourceUtils;
import com.peldevik.overseas.sdk.common.views.ContainerLayout;
import com.peldevik.overseas.sdk.common.views.SdkViewCallback;
import com.peldevik.overseas.sdk.utils.ResUtil;

public class ProtocolDialog extends ContainerLayout {
    SdkViewCallback callback;
    LayoutInflater inflater;

    WebView webView;
    LinearLayout lineView;

    Context context;

    public ProtocolDialog(Context context, SdkViewCallback callback) {
        super(context);
        this.context = context;
        this.callback = callback;
        inflater = LayoutInflater.from(context);
        lineView = (LinearLayout) inflater.inflate(ResUtil.getLayoutId(this.context, "cmge_line_and_shadow"), null);

        webView = new WebView(getContext());
        webView.setBackgroundColor(Color.parseColor("#fff2ebdc"));
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new TermsWebViewClient(this));
        webView.setWebChromeClient(new TermsChromeClient(this));
        setMainViewAsWebView(webView);

        // Without a network nothing is loaded and only a toast appears.
        if (!com.peldevik.overseas.sdk.common.util.NetworkUtil.isNetworkAvailable(getContext())) {
            callback.showToast(ResourceUtils.getString(getContext(), ResUtil.getStringId(this.context, "cmge_no_netwrok_connected")));
        } else {
            // The page URL comes from SdkPrefs.getSecretKey; a null or empty value loads nothing
            // and leaves loading untouched.
            String url=SdkPrefs.getSecretKey(this.context);
            if (url != null && !"".equals(url)) {
                callback.hideLoading();
                webView.loadUrl(url);
            }
        }
    }

    @Override
    public void setClosable(boolean b) {
        // Ignores the argument: any call, with either value, finishes the page through the
        // callback.
        callback.finishPage();
    }


    @Override
    public void onClick(View view) {
    }

    @Override
    protected void onAttachedToWindow() {
        // Receives 0 here, which equals View.VISIBLE, and View.GONE on detach.
        callback.setTitleRes(0);
        callback.setLoading(true);
        String title = null;
        title = ResourceUtils.getString(getContext(), ResUtil.getStringId(context, "cmge_terms_title"));

        callback.showMessageAt(View.VISIBLE, title);
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        Logger.logError("BBSView onDetachedFromWindow() called");
        // The cache and the named database files are removed before destroy; the WebView cannot be
        // used after destroy, so this view is not meant to be attached again.
        webView.clearCache(true);
        getContext().deleteDatabase("webview.db");
        getContext().deleteDatabase("webviewCache.db");
        webView.destroy();


        callback.setTitleRes(View.GONE);
        callback.setLoading(false);
        callback.showMessageAt(View.GONE, "");
        super.onDetachedFromWindow();
    }



}
