/*
 * Requests a charge order from the server in the background, then either loads the returned
 * payment page into the owning PayWebView or reports a failure. doInBackground builds a fresh
 * PayRequest on the view from its PayParams and selected payment item and sends it through
 * ServerApi, and onResult parses the JSON reply. The task writes payOrder and orderId back onto
 * the view, where PayWebViewClient later reads them.
 */
package com.peldevik.overseas.sdk.payment.common.views;

import android.app.Activity;

import com.peldevik.overseas.sdk.common.info.ResultInfo;
import com.peldevik.overseas.sdk.common.util.BackgroundTask;
import com.peldevik.overseas.sdk.common.util.JsonParser;
import com.peldevik.overseas.sdk.common.util.Logger;
import com.peldevik.overseas.sdk.login.account.ServerApi;
import com.peldevik.overseas.sdk.payment.PayActivity;
import com.peldevik.overseas.sdk.payment.common.entity.ChargeRequest;
import com.peldevik.overseas.sdk.payment.common.entity.ChargeResp;
import com.peldevik.overseas.sdk.payment.common.entity.PayCallbackInfo;
import com.peldevik.overseas.sdk.payment.common.entity.PayRequest;
import com.peldevik.overseas.sdk.utils.ResUtil;

class PayPurchaseTask extends BackgroundTask {
    
    final PayWebView payView;
    
    PayPurchaseTask(PayWebView payView){
        this.payView=payView;
    }
    @Override
    public Activity getActivity() {
        return payView.activity;
    }

    @Override
    protected void onResult(Object data) {
        handlePayResult((String) data);
    }


    /**
     * Any outcome other than a success code with a non-empty result URL ends in a failure callback
     * with status -1.
     */
    protected void handlePayResult(String strResultInfo) {
        // The waiting dialog is closed first, so it never stays up after the reply, whatever the
        // outcome.
        if (payView.loadingDialog != null && payView.loadingDialog.isShowing()) {
            payView.loadingDialog.cancel();
        }
        // 默认消息
        String strErrorMsg = payView.activity.getResources().getString(ResUtil.getStringId(payView.activity,
                "cmge_pay_purchase_failure"));
        // 如果返回结果信息为空，不用继续处理，直接显示消息
        if (strResultInfo != null && !strResultInfo.equals("")) {
            Logger.logError(strResultInfo);
            // 获得返回结果信息失败，不用继续处理，直接显示消息
            ResultInfo resultInfo = JsonParser.parseObject(ResultInfo.class, strResultInfo);
            if (resultInfo != null) {
                // 仅在返回码为成功时继续处理，其他情况下直接显示失败消息
                if (resultInfo.code == 0) {
                    // The same JSON is parsed a second time, now for the nested charge payload
                    // that holds the order id and the page URL.
                    ChargeResp conf = JsonParser.parseNestedObject(ChargeResp.class, strResultInfo);
                    Logger.logError(resultInfo.message);
                    // With code 0 but no payload or an empty URL, control falls through to the
                    // failure path with the default message.
                    String url = null;
                    if (null != conf) {
                        // orderId is stored before the URL check, so it is set even when no page
                        // is loaded.
                        payView.orderId=conf.getOrderId();
                        url = conf.getResultMessage();
                        if (url != null && !"".equals(url)) {
                            // Returning here skips the failure callback, and from now on the
                            // loaded page drives the flow through PayWebViewClient.
                            payView.webView.loadUrl(url);
                            return;
                        }
                    }
                } else {
                    // 获得返回信息中的消息，替代默认消息
                    if (resultInfo.message != null && !"".equals(resultInfo.message)) {
                        strErrorMsg = resultInfo.message;
                    }
                }
            }
        }
        // 显示失败消息
        PayCallbackInfo callbackInfo=new PayCallbackInfo();
        callbackInfo.statusCode=-1;
        callbackInfo.desc=strErrorMsg;
        // Only a PayActivity can show the result; for any other activity the failure is not
        // reported.
        if(payView.activity instanceof PayActivity){
            ((PayActivity)payView.activity).showPayResult(callbackInfo);
        }
    }

    @Override
    protected Object doInBackground() {
        // This runs off the UI thread, and its string reply is what onResult receives.
        return requestPayOrder();
    }

    @Override
    protected void onCancelled() {
    }
    
    protected String requestPayOrder() {
        if (payView.payOrder != null) {
            payView.payOrder = null;
        }
        // The view's previous request is replaced on every call, so payOrder always matches the
        // latest order attempt.
        payView.payOrder = new PayRequest();
        payView.payOrder.setUserId(payView.payInfo.getProductId());
        payView.payOrder.setServerId(payView.payInfo.getAppId());
        payView.payOrder.setRoleId(payView.payInfo.getServerId());
        payView.payOrder.setOrderId(payView.payInfo.getRoleId());
        payView.payOrder.setFeePointId(payView.payInfo.getExtra());
        payView.payOrder.setRemark(payView.payInfo.getCurrency());
        payView.payOrder.setPayType(payView.paymentItem.getPaymentId());
        payView.payOrder.setProductName(payView.payInfo.getFeePointId());
        ChargeRequest chargeRequest = new ChargeRequest();
        chargeRequest.setFeePointId(payView.payInfo.getPrice());
        return ServerApi.getInstance(payView.activity).getChargeOrder(payView.payOrder, chargeRequest);
    }
}
