/*
 * Hosts a web page inside a ContainerLayout for a BaseActivity. JavaScript, zoom and file access
 * are on, BbsWebViewClient routes links, and file-upload results come back through
 * onActivityResult. Attaching takes the activity out of full screen; for type 6 it also sets the
 * title and portrait orientation. Detaching restores full screen, hides the title and loading
 * views, and destroys the WebView. The host activity must forward its results to onActivityResult
 * so that pending upload callbacks get answered.
 */
package com.peldevik.overseas.sdk.login.views;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.peldevik.overseas.sdk.common.util.Logger;
import com.peldevik.overseas.sdk.common.util.NetworkUtil;
import com.peldevik.overseas.sdk.common.util.ResourceUtils;
import com.peldevik.overseas.sdk.common.views.BaseActivity;
import com.peldevik.overseas.sdk.common.views.ContainerLayout;
import com.peldevik.overseas.sdk.utils.ResUtil;

@SuppressLint("NewApi")
public class WebAuthView extends ContainerLayout {
    public LinearLayout rootView;
    public WebView webView;
    public ProgressBar progressBar;
    /**
     * Activity results with any other request code are ignored by the upload handlers.
     */
    public static final int FILE_CHOOSER_REQUEST_CODE = 298801;
    /**
     * Pending upload callbacks: uploadMessage receives a single Uri and uploadMessageLollipop an
     * array of Uris; each is answered once and then cleared.
     */
    ValueCallback uploadMessage;
    public ValueCallback uploadMessageLollipop;
    /**
     * Replaced in the constructor by the display height in pixels.
     */
    private int screenHeight = 1300;
    LayoutInflater inflater;
    BaseActivity activity;
    private String url = null;
    /**
     * 6 is the only type onAttachedToWindow treats specially.
     */
    private int type = 6;

    public WebAuthView(BaseActivity activity_, String url_, int type_) {

        super(activity_);
        type = type_;
        activity = activity_;
        url = url_;

        inflater = LayoutInflater.from(getContext());
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        screenHeight = displayMetrics.heightPixels;

        rootView = (LinearLayout) inflater.inflate(ResUtil.getLayoutId(
                getContext(), "cmge_bbs_view"), null);
        webView = (WebView) rootView.findViewById(ResUtil.getId(
                getContext(), "cmge_bbs_webview"));
        webView.setBackgroundColor(Color.parseColor("#fff2ebdc"));


        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        progressBar = (ProgressBar) rootView.findViewById(ResUtil.getId(
                getContext(), "cmge_bbs_pbar"));
        // Detaches the WebView and progress bar from the inflated layout so they have no parent
        // when passed to setupWebWithProgress; Android rejects adding a view that already has one.
        rootView.removeAllViews();
        //设置WebView属性，能够执行Javascript脚本
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowContentAccess(true);
        webView.requestFocus();

        webView.setWebViewClient(new BbsWebViewClient(this));
        webView.setWebChromeClient(new WebViewChromeClient(this));

        this.setupWebWithProgress(progressBar, webView);
        // Without a network the page is never loaded; only a toast is shown.
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            this.activity.showToast(ResourceUtils.getString(getContext(), ResUtil.getStringId(getContext(), "slyx_no_netwrok_connected")));
        } else {
            if (url != null && !"".equals(url)) {
                webView.loadUrl(url);
            }

        }
    }

    @TargetApi(21)
    private void onFileChooserResultLollipop(int requestCode, int resultCode, Intent data) {
        // Also returns when nothing is waiting, so a stray result never reaches a cleared
        // callback.
        if (requestCode != FILE_CHOOSER_REQUEST_CODE || uploadMessageLollipop == null) {
            return;
        }

        // Stays null for a cancelled pick or a missing intent, which tells the WebView no file was
        // chosen.
        Uri[] results = null;

        // Check that the response is a good one
        if (resultCode == Activity.RESULT_OK) {
            if (data == null) {
                // no data: results stay null
            } else {
                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();

                // Multiple selections arrive as ClipData; e.g. three picked files give an array of
                // three Uris.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }

                // A data string replaces the ClipData array with a single Uri, so it wins when
                // both are present.
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            }
        }

        uploadMessageLollipop.onReceiveValue(results);
        // Cleared after answering, so a later result does not call the same callback a second
        // time.
        uploadMessageLollipop = null;

    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode != FILE_CHOOSER_REQUEST_CODE || (uploadMessage == null && uploadMessageLollipop == null))
            return;
        // Used only by the single-Uri callback; null unless the result is OK and an intent is
        // present.
        Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();

        // The array callback takes precedence; when both are set, uploadMessage is left pending.
        if (uploadMessageLollipop != null) {
            onFileChooserResultLollipop(requestCode, resultCode, intent);
        } else if (uploadMessage != null) {
            uploadMessage.onReceiveValue(result);
            uploadMessage = null;
        }
    }


    public int getType() {
        return type;
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected void onAttachedToWindow() {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.setLoading(true);
        String title = null;
        switch (type) {
            case 6:
                title = ResourceUtils.getString(getContext(), ResUtil.getStringId(getContext(), "cmge_dragon_cust"));

                if (url != null && (url.contains("http://") || url.contains("https://"))) {
                    activity.setLoading(false);
                }

                // Type 6 always ends in portrait; the request is made only if another orientation
                // is set.
                if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                break;

            default:
                break;
        }
        // For types other than 6 the title passed is null.
        activity.showMessageAt(View.VISIBLE, title);
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        Logger.logError("BBSView onDetachedFromWindow() called");


        // Restores the FLAG_FULLSCREEN that onAttachedToWindow cleared.
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.setLoading(false);
        activity.showMessageAt(View.GONE, "");

        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.getSettings().setDisplayZoomControls(false);
        }

        // The cache and the named database files are removed before destroy; after destroy the
        // WebView cannot be used, so this view is not meant to be attached again.
        webView.clearCache(true);
        getContext().deleteDatabase("webview.db");
        getContext().deleteDatabase("webviewCache.db");
        webView.destroy();
        super.onDetachedFromWindow();

    }
}
