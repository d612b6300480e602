/*
 * Hosts the customer service page in a full-size LinearLayout: it builds a WebView with
 * JavaScript, zoom, and file and content access, and loads the given URL when the network is up.
 * Link clicks go through ServiceWebViewClient. CmgeWebChromeClient tracks load progress and opens
 * file pickers through the host activity with request code 298801. Picked files come back only if
 * the activity forwards its onActivityResult to this view, which then answers whichever WebView
 * callback is pending. When the view leaves the window, it clears the WebView cache and destroys
 * the WebView.
 */
package com.peldevik.sdk.plug.service;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.peldevik.sdk.plug.SlyxServicerActivity;
import com.peldevik.sdk.plug.util.NetworkUtil;

public class SlyxServiceView extends LinearLayout {
    private String url;
    WebView webView = null;
    /**
     * Pending upload callbacks: uploadMessage takes one Uri from the openFileChooser overloads,
     * and filePathCallback takes a Uri array from onShowFileChooser; each is nulled once answered.
     */
    ValueCallback uploadMessage, filePathCallback;

    ProgressBar progressBar;

    SlyxServicerActivity activity = null;

    public SlyxServiceView(SlyxServicerActivity activty, String url) {
        // The layout itself uses the base context, while the WebView and the file pickers use the
        // activity.
        super(activty.getBaseContext());
        this.activity = activty;
        this.url = url;
        initView();
    }

    private void initView() {
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        setLayoutParams(params);

        webView = new WebView(activity);
        webView.setLayoutParams(params);
        webView.setBackgroundColor(Color.parseColor("#fff2ebdc"));
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setJavaScriptEnabled(true); //支持执行Javascript的代码
        webView.getSettings().setLoadWithOverviewMode(true);

        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);

        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowContentAccess(true);

        webView.requestFocus();
        webView.setWebViewClient(new ServiceWebViewClient(this));
        webView.setWebChromeClient(new CmgeWebChromeClient());

        progressBar = new ProgressBar(getContext());
        progressBar.setMax(100);

        this.addWebView(progressBar, webView);

        // When offline, only a toast is shown and nothing is loaded; this class never retries
        // later.
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            Toast.makeText(getContext(), "网络连接失败！", Toast.LENGTH_SHORT).show();
        } else {
            // A null or empty URL leaves a blank WebView.
            if (url != null && !"".equals(url)) {
                webView.loadUrl(url);
            }
        }
    }

    /**
     * Builds the Uri array for onShowFileChooser. A cancelled pick or a null intent answers null,
     * and clip data gives one Uri per item. A data string, when present, replaces that list with a
     * single Uri, so three clip items plus a data string yield one Uri.
     */
    private void onFileChooserResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode != 298801) {
            return;
        }
        if (filePathCallback == null) {
            return;
        }

        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (intent == null) {
                results = null;
            } else {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }

                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            }
        }
        filePathCallback.onReceiveValue(results);
        // Clearing it stops a later result from answering the same page request twice.
        filePathCallback = null;
    }

    /**
     * The host activity must call this with its own results; other request codes are ignored, and
     * the array callback is served before the single-Uri one.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 298801) {
            if (null == uploadMessage && null == filePathCallback) return;
            // Only the single-Uri path uses this value; it is null when the pick was cancelled or
            // no intent came back.
            Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();

            if (filePathCallback != null) {//5.0之后
                onFileChooserResult(requestCode, resultCode, data);
            } else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }

        }

    }


    /**
     * 将webview添加进来
     */
    public void addWebView(ProgressBar process, WebView view) {
        // Only the WebView is added to the layout; the ProgressBar argument is not used here.
        this.addView(view);
    }

    @Override
    protected void onAttachedToWindow() {
        // While attached, the host window leaves fullscreen and is held in portrait; the
        // orientation is requested only when it differs.
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.getSettings().setDisplayZoomControls(false);
        }
        if (webView != null) {
            try {
                // Cache and the WebView database files are removed before destroy, and the field
                // is nulled afterwards. Any exception is swallowed, so detaching still reaches
                // super.
                webView.clearCache(true);
                getContext().deleteDatabase("webview.db");
                getContext().deleteDatabase("webviewCache.db");
                webView.destroy();
                webView = null;
            } catch (Exception e) {

            }
        }
        super.onDetachedFromWindow();
    }

    class CmgeWebChromeClient extends WebChromeClient {

        @Override
        public boolean onCreateWindow(WebView arg0, boolean arg1, boolean arg2, Message arg3) {
            return super.onCreateWindow(arg0, arg1, arg2, arg3);
        }

        // 更新加载进度
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The bar is made visible on each progress tick and hidden again once the page reports
            // 100.
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(newProgress);
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            }
            super.onProgressChanged(view, newProgress);
        }

        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();// 证书无效时取消连接
        }


        @Override
        public boolean onShowFileChooser
                (WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            //use code 298801
            boolean ret = true;
            // Any earlier pending request is answered with null first, so that page call finishes
            // as cancelled before the new callback replaces it.
            if (SlyxServiceView.this.filePathCallback != null) {
                SlyxServiceView.this.filePathCallback.onReceiveValue(null);
                SlyxServiceView.this.filePathCallback = null;
            }
            SlyxServiceView.this.filePathCallback = filePathCallback;
            Intent intent = fileChooserParams.createIntent();
            try {
                // The chosen files return through the activity's onActivityResult, which must pass
                // them to this view's onActivityResult.
                activity.startActivityForResult(intent, 298801);
            } catch (ActivityNotFoundException e) {
                // With no app to handle the picker, the callback is dropped, and false tells the
                // WebView no chooser was shown.
                SlyxServiceView.this.filePathCallback = null;
                Toast.makeText(activity.getApplicationContext(), "Cannot Open File Chooser", Toast.LENGTH_LONG).show();
                ret = false;
            }
            return ret;
        }


        /**
         * Each openFileChooser overload ignores any acceptType or capture argument, always asks
         * for openable images, and keeps the callback in uploadMessage for the single-Uri answer.
         */
        protected void openFileChooser(ValueCallback filePathCallback) {
            uploadMessage = filePathCallback;

            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");

            activity.startActivityForResult(Intent.createChooser(i, "File Chooser"), 298801);
        }

        protected void openFileChooser(ValueCallback filePathCallback, String acceptType) {
            uploadMessage = filePathCallback;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            activity.startActivityForResult(Intent.createChooser(i, "File Browser"), 298801);
        }

        public void openFileChooser(ValueCallback filePathCallback,
                                       String acceptType, String capture) {
            uploadMessage = filePathCallback;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            activity.startActivityForResult(Intent.createChooser(i, "File Browser"), 298801);
        }
    }
}
