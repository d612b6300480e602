/*
 * Watches navigation in the payment page and turns the gateway's result pages into payment
 * outcomes. A URL on the fixed result host with a success or failure path prefix starts a
 * PayPollThread with the view's order and shows the result on a PayActivity; every other URL is
 * loaded in the same WebView.
 */
package com.peldevik.overseas.sdk.payment.common.views;

import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.peldevik.overseas.sdk.payment.PayActivity;
import com.peldevik.overseas.sdk.payment.common.entity.ChargeResult;
import com.peldevik.overseas.sdk.payment.common.entity.PayCallbackInfo;
import com.peldevik.overseas.sdk.payment.common.poll.PayPollThread;
import com.peldevik.overseas.sdk.utils.ResUtil;

class PayWebViewClient extends WebViewClient {
    
    final PayWebView payView;
    
    PayWebViewClient(PayWebView payView){
        this.payView=payView;
    }

    /**
     * Matches only when the URL parses with both a host and a path, the lower-cased host equals
     * the fixed domain or ends with a dot followed by it, and the path starts with pathPrefix; for
     * example, a subdomain with path /wap/success/123 matches /wap/success, while a host that only
     * ends with the domain text and lacks the dot does not.
     */
    private static boolean isResultUrl(String url, String pathPrefix) {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        String path = uri.getPath();
        if (host == null || path == null) {
            return false;
        }
        // Locale.US keeps lower-casing independent of the device language, so a locale such as
        // Turkish cannot change how the letter i is converted.
        host = host.toLowerCase(java.util.Locale.US);
        boolean hostMatches = host.equals("kf.shengli.com") || host.endsWith(".kf.shengli.com");
        return hostMatches && path.startsWith(pathPrefix);
    }
    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The order id and payment id are read from the view; orderId is still null if the
        // purchase task never stored one.
        ChargeResult chargeResult = new ChargeResult();
        chargeResult.setServerId(payView.orderId);
        chargeResult.setPayType(payView.paymentItem.getPaymentId());
        // On success the result is marked "SUCCESS" and "0" with status 0, and the failure branch
        // below uses "FAILED" and "-1" with status -1; both start polling before showing the
        // result.
        if (isResultUrl(url, "/wap/success")){
            chargeResult.setProductId("SUCCESS");
            chargeResult.setRoleId("0");
            PayCallbackInfo callbackInfo=new PayCallbackInfo();
            callbackInfo.statusCode=0;
            callbackInfo.desc=payView.activity.getResources().getString(ResUtil.getStringId(payView.activity,"cmge_pay_success_des"));
            PayPollThread pollThread = new PayPollThread(payView.activity, payView.payOrder, chargeResult);
            pollThread.start();
            if(payView.activity instanceof PayActivity){
                ((PayActivity)payView.activity).showPayResult(callbackInfo, true);
            }
            // Returning false lets the WebView go on to load the result page itself as well.
            return false;
        }
        if (isResultUrl(url, "/wap/failed")){
            chargeResult.setProductId("FAILED");
            chargeResult.setRoleId("-1");
            PayCallbackInfo callbackInfo=new PayCallbackInfo();
            callbackInfo.statusCode=-1;
            callbackInfo.desc=payView.activity.getResources().getString(ResUtil.getStringId(payView.activity,"cmge_pay_fail"));
            PayPollThread pollThread = new PayPollThread(payView.activity, payView.payOrder, chargeResult);
            pollThread.start();
            if(payView.activity instanceof PayActivity){
                ((PayActivity)payView.activity).showPayResult(callbackInfo, true);
            }
            return false;
        }
        // Any other URL is loaded explicitly, and returning true stops the WebView from loading it
        // a second time, so all navigation stays inside this view.
        view.loadUrl(url);
        return true;
    }

}
