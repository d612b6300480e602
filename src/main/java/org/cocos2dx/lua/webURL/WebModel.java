package org.cocos2dx.lua.webURL;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

/**
 * Joins WebActivity, WebLayout and WebClient: builds the page and handles the title bar's
 * buttons.
 */
public class WebModel {

    public interface OnCloseClickListener {
        void setLeftButton(LeftButton button);
    }

    public interface OnRightButtonClickListener {
        void setRightButton(RightButton button);
    }

    /**
     * Builds the page view, points back at the page history and close at finishing the activity,
     * then starts loading url. The layout is only returned, so the caller still has to show it.
     */
    public WebLayout create(final Activity activity, String url) {
        WebLayout layout = new WebLayout(activity);
        final WebView webView = layout.getWebView();
        layout.getBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                webView.goBack();
            }
        });
        layout.getCloseView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.finish();
            }
        });
        WebClient client = new WebClient(activity, layout);
        client.setOnCloseClickListener(new OnCloseClickListener() {
            @Override
            public void setLeftButton(LeftButton button) {
            }
        });
        client.setOnRightClickListener(new OnRightButtonClickListener() {
            @Override
            public void setRightButton(RightButton button) {
            }
        });
        // JavaScript and the client are set before loadUrl, so the first page already runs with
        // both.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(client);
        webView.loadUrl(url);
        return layout;
    }
}
