/*
 * Gets a server order for the pending purchase off the main thread. On success it passes the
 * returned data to PurchaseActivity so Google Play billing can begin. doInBackground builds a
 * PayRequest from the static purchaseInfo and calls ServerApi. onResult parses the JSON reply,
 * stores orderId, developerPayload and skuId on the activity, and calls initBilling. Every failure
 * ends in showError.
 */
package com.peldevik.overseas.sdk.payment.googleplay;

import android.app.Activity;

import com.peldevik.overseas.sdk.common.info.ResultInfo;
import com.peldevik.overseas.sdk.common.util.BackgroundTask;
import com.peldevik.overseas.sdk.common.util.JsonParser;
import com.peldevik.overseas.sdk.common.util.Logger;
import com.peldevik.overseas.sdk.common.util.StringUtils;
import com.peldevik.overseas.sdk.payment.common.entity.ChargeRequest;
import com.peldevik.overseas.sdk.payment.common.entity.ChargeResp;
import com.peldevik.overseas.sdk.payment.common.entity.ChargeTokenResult;
import com.peldevik.overseas.sdk.payment.common.entity.PayRequest;
import com.peldevik.overseas.sdk.login.account.ServerApi;
import com.peldevik.overseas.sdk.utils.ResUtil;

class OrderTask extends BackgroundTask{

    final PurchaseActivity activity;

    OrderTask(PurchaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    protected void onResult(Object task) {
        handleOrderResult((String) task);
    }

    protected void handleOrderResult(String result) {
        // CancelListener sets cancelled when the waiting dialog is dismissed. The activity is then
        // finishing, so no dialog or billing setup should follow.
        if (activity.cancelled)
            return;
        // This default message is kept unless the server returns a non-zero code together with a
        // non-blank message.
        String resultMsg = activity.activity.getResources().getString(
                ResUtil.getStringId(activity.activity, "cmge_pay_purchase_failure"));

        if (!StringUtils.isBlank(result)) {
            ResultInfo base = (ResultInfo) JsonParser.parseObject(
                    ResultInfo.class, result);
            if (base != null) {
                // The code is compared as text, so only a code equal to 0 counts as success.
                String ERROR_CODE = String.valueOf(base.code);
                if ("0".equals(ERROR_CODE)) {
                    ChargeResp respData = (ChargeResp) JsonParser
                            .parseNestedObject(ChargeResp.class,
                                    result);
                    Logger.logDebug("获取订单号成功:" + result);
                    if (respData != null) {
                        Logger.logDebug(respData);
                        activity.orderId = respData.getOrderId();
                        // payUrl holds another JSON object. Its chargeToken becomes the developer
                        // payload that BillingHelper receives, and its chargeUrl becomes the SKU
                        // to buy.
                        ChargeTokenResult googleData = (ChargeTokenResult) JsonParser.parseObject(ChargeTokenResult.class, respData.getPayUrl());
                        if (googleData != null) {
                            activity.developerPayload = googleData.getChargeToken();
                            activity.skuId = googleData.getChargeUrl();
                            activity.initBilling();
                            // Returning here skips showError. Every other path falls through to
                            // the error, including a zero code whose payload fails to parse.
                            return;
                        }
                    }
                } else if (!StringUtils.isBlank(base.message)) {
                    resultMsg = base.message;
                }
            }
        }
        activity.showError(resultMsg);
    }

    @Override
    protected Object doInBackground() {
        return buildOrderRequest();
    }

    protected String buildOrderRequest() {
        String result = null;
        // Clears any request left from an earlier run. If purchaseInfo is null, both payOrder and
        // the returned result stay null.
        if(activity.payOrder!=null){
            activity.payOrder=null;
        }
        if (activity.purchaseInfo!=null){
            activity.payOrder = new PayRequest();       // 创建一个发送充值请求的类
            activity.payOrder.setProductName(activity.purchaseInfo.getFeePointId());
            /**
             * 充值时使用的支付类型ID。
             */
            activity.payOrder.setPayType(51);
            activity.payOrder.setUserId(activity.purchaseInfo.getProductId());
            activity.payOrder.setServerId(activity.purchaseInfo.getAppId());
            activity.payOrder.setRoleId(activity.purchaseInfo.getServerId());
            activity.payOrder.setOrderId(activity.purchaseInfo.getRoleId());
            ChargeRequest chargeRequest = (ChargeRequest) new ChargeRequest();
            chargeRequest.setFeePointId(activity.purchaseInfo.getPrice());
            Logger.logError("--Start to doing 获取GOOGLE订单号--");
            // A synchronous server call, which is why it runs in doInBackground. The string it
            // returns is handed to onResult.
            result = ServerApi.getInstance(activity.activity).getChargeOrder(activity.payOrder, chargeRequest);
        }
        return result;
    }

    @Override
    protected void onCancelled() {

    }
}
