/*
 * Loads a payment URL in a WebView and reports how it ended through a Handler and message id that
 * start stores in static fields before launching. initView wires PayCbJsInterface as JsAndroid and
 * PayWebViewClient, so a result comes from page script, from a redirect to a result path, or from
 * back with no history. Each puts resultCode and resultDes in the message bundle and finishes.
 * onDestroy clears the static handler.
 */
package com.peldevik.overseas.sdk.payment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldevik.overseas.sdk.common.config.PermissionFlags;
import com.peldevik.overseas.sdk.common.util.Logger;
import com.peldevik.overseas.sdk.common.views.DialogHelper;
import com.peldevik.overseas.sdk.utils.ResUtil;

/**
 * 网页加载窗口
 */
public class WebViewActivity extends Activity implements View.OnClickListener {
    WebView webView;
    Dialog dialog;
    private LinearLayout cmgelogobarLl;
    private TextView titleTv;
    private ImageView backIv;
    String url;
    //消息ID及Handler
    static int what;
    static Handler handler;
    private static String URL = "url", TITLE = "title";

    public static void start(Context context, Handler pHandler, int pWhat, String url, String title) {
        // Static, so only one result target exists at a time; a second start replaces the first
        // caller's handler.
        handler = pHandler;
        what = pWhat;
        Intent intent = new Intent();
        intent.putExtra(URL, url);
        intent.putExtra(TITLE, title);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, WebViewActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResUtil.getLayoutId(this, "cmge_pay_web_activity"));
        cmgelogobarLl = (LinearLayout) findViewById(ResUtil.getId(this, "cmge_logo_bar"));
        titleTv = (TextView) findViewById(ResUtil.getId(this, "cmge_pay_title"));
        backIv = (ImageView) findViewById(ResUtil.getId(this, "cmge_pay_back"));
        backIv.setOnClickListener(this);
        // The logo bar is hidden when PermissionFlags.flagNetwork is 0 and otherwise left as the
        // layout defines it.
        if (PermissionFlags.flagNetwork == 0)
            cmgelogobarLl.setVisibility(View.GONE);
        backIv.setOnClickListener(this);
        webView = (WebView) findViewById(ResUtil.getId(this, "cmge_pay_wv"));
        Intent intent = getIntent();
        url = intent.getStringExtra(URL);
        Logger.logError("Loading Pay Website - URL:" + url);
        String title = intent.getStringExtra(TITLE);
        titleTv.setText(title);
        initView();
    }

    private void initView() {
        // Cache, database and DOM storage are off, so pages are not served from cache and nothing
        // is stored between payments.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setAppCacheEnabled(false);
        webView.getSettings().setDatabaseEnabled(false);
        webView.getSettings().setDomStorageEnabled(false);
        //启用JS
        webView.getSettings().setJavaScriptEnabled(true);
        //JS允许打开新窗口
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        //设置默认编码
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        //滚动条样式
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        // handler and what are read now, so the bridge keeps its copies even after onDestroy
        // clears the static field.
        webView.addJavascriptInterface(new PayCbJsInterface(this, handler, what), "JsAndroid");
        webView.setWebViewClient(new PayWebViewClient(this));
        // Opened before loadUrl; PayWebViewClient.onPageFinished dismisses it.
        dialog = DialogHelper.showCancelableWaitingDialog(this, new WebViewCancelListener(this));
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // Back walks the page history first; only with no history left does it report
        // OPERAT_CANCEL and close.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            if (handler != null) {

                Message msg = handler.obtainMessage();
                msg.what = what;
                Bundle bundle = new Bundle();
                bundle.putString("resultCode", "OPERAT_CANCEL");
                bundle.putString("resultDes", getString(ResUtil.getStringId(this, "cmge_operate_cancelled")));
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
            finish();
        }
    }

    /**
     * 按钮点击事件回调
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == ResUtil.getId(this, "cmge_pay_back")) {
            onBackPressed();
        }
    }


    @Override
    protected void onDestroy() {
        if (handler != null) {
            // After this, redirect and back results are dropped until start supplies a new
            // handler; the JS bridge still holds its own copy.
            handler = null;
        }
        super.onDestroy();
    }

}
