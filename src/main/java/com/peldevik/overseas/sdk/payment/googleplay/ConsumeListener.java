/*
 * Handles the end of a consume call. If no purchase flow has started yet, it launches one for the
 * activity's skuId, passing orderId. A consume started from QueryListener arrives while
 * purchaseStarted is still false, so an old purchase is cleared first and the new purchase
 * follows. A consume started by PurchaseListener arrives after purchaseStarted was set, so it
 * starts nothing more.
 */
package com.peldevik.overseas.sdk.payment.googleplay;

import com.peldevik.overseas.sdk.common.util.Logger;
import com.peldevik.overseas.sdk.common.views.DialogHelper;
import com.peldevik.overseas.sdk.payment.googleplay.util.BillingException;
import com.peldevik.overseas.sdk.payment.googleplay.util.BillingResult;
import com.peldevik.overseas.sdk.payment.googleplay.util.ConsumeFinishedListener;
import com.peldevik.overseas.sdk.payment.googleplay.util.Purchase;
import com.peldevik.overseas.sdk.utils.ResUtil;

class ConsumeListener implements ConsumeFinishedListener {

    final PurchaseActivity activity;

    ConsumeListener(PurchaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConsumeFinished(Purchase purchase, BillingResult result) {
        Logger.logDebug("消耗操作完成. 产品为: " + purchase
                + ", 结果: " + result);
        if (result.isSuccess()) {
            // The flag is set before launching, so a second consume callback cannot open the
            // purchase flow twice.
            if (!activity.purchaseStarted) {
                activity.purchaseStarted = true;
                DialogHelper.dismissDialog(activity.loadingDialog);
                try {
                    activity.billingHelper.launchPurchaseFlow(activity.activity, activity.skuId,
                            PurchaseActivity.PURCHASE_REQUEST_CODE,
                            activity.purchaseListener,
                            activity.orderId);
                } catch (BillingException e) {
                    activity.showError("Error launching purchase flow. Another async operation in progress.");
                }
            }
        } else {
            // A failed consume shows an error only while no purchase flow has started. Once one
            // has started, the failure is only logged.
            if (!activity.purchaseStarted) {
                DialogHelper.dismissDialog(activity.loadingDialog);
                activity.showError(activity.getResources().getString(
                        ResUtil.getStringId(activity.activity, "cmge_pay_purchase_failure")));
            }
        }

    }

}
