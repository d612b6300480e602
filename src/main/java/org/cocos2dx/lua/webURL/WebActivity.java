package org.cocos2dx.lua.webURL;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * The in-app browser that FtToolsManager.loadWebURL opens. Extras: url, model (the WebModel class
 * name) and theme_dialog (false: full screen).
 */
public class WebActivity extends Activity {

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // setTheme must come before super.onCreate and setContentView to take effect.
        setTheme(intent.getBooleanExtra("theme_dialog", false)
                ? android.R.style.Theme_Dialog : android.R.style.Theme_NoTitleBar_Fullscreen);
        super.onCreate(savedInstanceState);
        WebModel model;
        try {
            // Any failure falls back to a plain WebModel: a null or unknown class name, the wrong
            // type, or no public no-argument constructor.
            model = (WebModel) Class.forName(intent.getStringExtra("model")).newInstance();
        } catch (Exception e) {
            model = new WebModel();
        }
        WebLayout layout = model.create(this, intent.getStringExtra("url"));
        mWebView = layout.getWebView();
        setContentView(layout);
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page history first and closes the screen only at its start.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
