/*
 * Handles the end of the purchase flow. Every result is reported to the server through
 * PayPollThread, using a ChargeResult built from orderId and the Play response code. A failure
 * reports roleId -1 with the error message and shows an error, except for response -1005, which
 * closes the activity quietly. A success whose SKU matches skuId consumes the purchase, finishes
 * the activity and sends a success PayCallbackInfo to the calling PayActivity.
 */
package com.peldevik.overseas.sdk.payment.googleplay;

import com.peldevik.overseas.sdk.common.util.Logger;
import com.peldevik.overseas.sdk.common.views.DialogHelper;
import com.peldevik.overseas.sdk.payment.common.entity.ChargeResult;
import com.peldevik.overseas.sdk.payment.common.entity.PayCallbackInfo;
import com.peldevik.overseas.sdk.payment.common.poll.PayPollThread;
import com.peldevik.overseas.sdk.payment.googleplay.util.BillingResult;
import com.peldevik.overseas.sdk.payment.googleplay.util.PurchaseFinishedListener;
import com.peldevik.overseas.sdk.payment.googleplay.util.Purchase;
import com.peldevik.overseas.sdk.utils.ResUtil;

class PurchaseListener implements PurchaseFinishedListener {

    final PurchaseActivity activity;

    PurchaseListener(PurchaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPurchaseFinished(BillingResult result, Purchase purchase) {
        Logger.logDebug("购买操作完成: " + result
                + ", 购买的产品: " + purchase);
        ChargeResult chargeResult = new ChargeResult();
        chargeResult.setServerId(activity.orderId);
        chargeResult.setPayType(51);
        chargeResult.setRoleId("0");
        // The raw Play response code is carried in feePointId. roleId 0 marks success until a
        // failure overwrites it with -1.
        chargeResult.setFeePointId(String.valueOf(result.getResponse()));
        if (purchase != null) {
            String orderID = purchase.getOrderId();
            // 订单号中没有"."时保留完整订单号
            int dotIndex = orderID.indexOf(".");
            if (dotIndex >= 0) {
                orderID = orderID.substring(0, dotIndex);
            }
            chargeResult.setRemark(orderID);
            chargeResult.setProductId(purchase.getPurchaseToken());
        }
        int result_code = result.getResponse();
        if (result.isFailure()) {
            chargeResult.setRoleId("-1");
            // On failure, productId carries the error message, replacing any purchase token set
            // above.
            chargeResult.setProductId(result.getMessage());
            PayPollThread chargeFinishRequest = new PayPollThread(activity
                    , activity.payOrder, chargeResult);
            chargeFinishRequest.start();
            // Response -1005 skips the error dialog and only closes the activity.
            if (result_code != -1005) {
                activity.showError(activity.getResources().getString(
                        ResUtil.getStringId(activity.activity, "cmge_pay_purchase_failure")));
            } else {
                DialogHelper.dismissDialog(activity.loadingDialog);
                activity.finish();
            }
            return;
        } else
            Logger.logDebug("购买成功.");
        PayPollThread chargeFinishRequest = new PayPollThread(activity
                , activity.payOrder, chargeResult);
        chargeFinishRequest.start();
        // A success for a different SKU is still reported to the server, but the activity stays
        // open and nothing further happens.
        if (purchase.getSku().equals(activity.skuId)) {
            Logger.logDebug("购买的产品是金币， 执行消耗操作。");
            try {
                // consumeListener will find purchaseStarted already true, so its callback starts
                // nothing more. Exceptions here are only printed, so success is still reported to
                // the caller.
                activity.billingHelper.consumeAsync(purchase, activity.consumeListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
            DialogHelper.dismissDialog(activity.loadingDialog);
            activity.finish();
            PayCallbackInfo mPayCallback = new PayCallbackInfo();
            mPayCallback.statusCode = 0;
            mPayCallback.feePointId = activity.purchaseInfo.getPrice();
            mPayCallback.desc = activity.activity.getResources().getString(
                    ResUtil.getStringId(activity.activity, "cmge_pay_success_des"));
            activity.payActivity.showPayResult(mPayCallback);
        }
    }

}
