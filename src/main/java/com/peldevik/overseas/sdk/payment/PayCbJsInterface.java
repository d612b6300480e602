/*
 * Bridges a JavaScript call from the payment page back to native code: callback packs the result
 * code and URL-decoded description into a Message for the Handler and what given at construction,
 * then closes the web activity.
 */
package com.peldevik.overseas.sdk.payment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;

import com.peldevik.overseas.sdk.common.util.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 支付WEB窗口的回调绑定方法
 */
public class PayCbJsInterface {

    Handler handler;
    int what;
    WebViewActivity activity;

    public PayCbJsInterface(WebViewActivity mActivity, Handler mHandler, int mWhat) {
        handler = mHandler;
        what = mWhat;
        activity = mActivity;
    }

    /**
     * JS回调函数
     */
    @JavascriptInterface
    public void callback(String resultCode, String resultDes) {
        // WebView calls this on a background thread; sending through the Handler moves the result
        // to the Handler's thread.
        Logger.logErrorWithTag("JS callback", "js call back executed");
        //发送支付结果至Handler
        Message msg = handler.obtainMessage();
        msg.what = what;
        Bundle bundle = new Bundle();
        try {
            // If decoding fails, resultDes is left out of the bundle.
            bundle.putString("resultDes", URLDecoder.decode(resultDes, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            Logger.logErrorWithTag("trans code", "trans form error");
        }
        bundle.putString("resultCode", resultCode);
        msg.setData(bundle);
        handler.sendMessage(msg);
        //关闭该窗口
        activity.finish();
    }
}
