/*
 * Drives the loading bar of a PayWebView from page progress and can ask the user whether to go on
 * after a certificate error. showSslErrorDialog builds a two-button dialog whose listeners settle
 * the pending SslErrorHandler one way or the other.
 */
package com.peldevik.overseas.sdk.payment.common.views;

import android.app.AlertDialog;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.peldevik.overseas.sdk.common.util.ResourceUtils;
import com.peldevik.overseas.sdk.utils.ResUtil;

class PayWebChromeClient extends WebChromeClient {
    final PayWebView payView;
    PayWebChromeClient(PayWebView payView){
        this.payView=payView;
    }
    /**
     * This is not a WebChromeClient override, so it runs only when other code calls it; the title,
     * message and both button labels come from string resources.
     */
    public void showSslErrorDialog(WebView view, SslErrorHandler handler, SslError error) {
        SslCertificate cert = error.getCertificate();
        // 提示用户证书错误，询问用户是否继续加载
        AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(payView.activity);
        String title = ResourceUtils.getString(payView.getContext(), ResUtil.getStringId(payView.getContext(),"cmge_ssl_err_title"));
        String msg = ResourceUtils.getString(payView.getContext(), ResUtil.getStringId(payView.getContext(),"cmge_ssl_err_content"));
        String goon = ResourceUtils.getString(payView.getContext(), ResUtil.getStringId(payView.getContext(),"cmge_continue"));
        String cancel = ResourceUtils.getString(payView.getContext(), ResUtil.getStringId(payView.getContext(),"cmge_cancel"));
        dlgBuilder.setTitle(title);
        dlgBuilder.setMessage(msg);
        dlgBuilder.setPositiveButton(goon, new SslProceedListener(this,handler));
        dlgBuilder.setNegativeButton(cancel, new SslCancelListener(this,handler));
        dlgBuilder.create().show();
    }
    
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // The bar is made visible on every callback, so a new page load shows it again after it
        // was hidden.
        payView.progressBar.setVisibility(View.VISIBLE);
        payView.progressBar.setProgress(newProgress);
        // Only an exact report of 1 stretches the web view to MATCH_PARENT height; if the first
        // reported value is higher, the height is left as it is.
        if (1 == newProgress) {
            ViewGroup.LayoutParams params = payView.webView.getLayoutParams();
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            payView.webView.setLayoutParams(params);
        }
        // Only an exact report of 100 hides the bar again.
        if (newProgress == 100) {
            payView.progressBar.setVisibility(View.GONE); //加载完成的进度条消失
        }
        super.onProgressChanged(view, newProgress);
    }
}
