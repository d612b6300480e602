/*
 * Watches navigation in WebViewActivity's page. It hides the waiting dialog when a page finishes
 * and answers certificate errors with a cancel-only dialog. Redirects to the payment host's result
 * paths become a Message for WebViewActivity's static handler, and the activity is then closed;
 * any other URL loads in the same WebView.
 */
package com.peldevik.overseas.sdk.payment;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Message;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.peldevik.overseas.sdk.common.util.ResourceUtils;
import com.peldevik.overseas.sdk.common.views.DialogHelper;
import com.peldevik.overseas.sdk.utils.ResUtil;

class PayWebViewClient extends WebViewClient {
    final WebViewActivity activity;
    PayWebViewClient(WebViewActivity mActivity) {
        activity = mActivity;
    }
    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The dialog was opened in initView before loadUrl; any finished page closes it.
        DialogHelper.dismissDialog(activity.dialog);
    }
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        error.getCertificate();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        String title = ResourceUtils.getString(activity, ResUtil.getStringId(
                activity, "cmge_ssl_err_title"));
        String errContent = ResourceUtils.getString(activity, ResUtil.getStringId(
                activity, "cmge_ssl_err_content"));
        String cancel = ResourceUtils.getString(activity, ResUtil.getStringId(
                activity, "cmge_cancel"));
        builder.setTitle(title);
        builder.setMessage(errContent);
        // Not cancelable, so the only way out is the button, which cancels the load through
        // SslCancelListener.
        builder.setCancelable(false);
        builder.setNegativeButton(cancel,new SslCancelListener(this,handler));
        builder.create().show();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The success check must come first, because the failure branch matches any URL under the
        // same path prefix, success URLs included.
        if (url.contains("kf.pay.example/wap/success")) {
            // With no handler set, the redirect is swallowed: nothing is sent, the activity stays
            // open and the URL is not loaded.
            if (WebViewActivity.handler != null) {
                Message msg = WebViewActivity.handler.obtainMessage();
                msg.what = WebViewActivity.what;
                Bundle bundle = new Bundle();
                bundle.putString("resultCode", "SUCCESS");
                bundle.putString("resultDes", activity.getString(
                        ResUtil.getStringId(activity, "cmge_pay_success_des")));
                msg.setData(bundle);
                WebViewActivity.handler.sendMessage(msg);
                activity.finish();
            }
        } else if (url.contains("kf.pay.example/wap/failed") || url.contains("kf.pay.example/wap")) {
            if (WebViewActivity.handler != null) {
                Message msg = WebViewActivity.handler.obtainMessage();
                msg.what = WebViewActivity.what;
                Bundle bundle = new Bundle();
                bundle.putString("resultCode", "FAILED");
                bundle.putString("resultDes", activity.getString(
                        ResUtil.getStringId(activity, "cmge_pay_fail")));
                msg.setData(bundle);
                WebViewActivity.handler.sendMessage(msg);
                activity.finish();
            }
        } else {
            view.loadUrl(url);
        }
        // Returning true means this client handled the URL, which is why the other branch loads it
        // explicitly.
        return true;
    }

}
