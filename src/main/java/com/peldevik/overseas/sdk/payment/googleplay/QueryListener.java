/*
 * Handles the inventory query made after billing setup and decides whether an owned, unconsumed
 * purchase of skuId must be cleared before buying again. If one exists, it is reported to the
 * server with its developer payload and token and then consumed; ConsumeListener launches the
 * purchase flow once that consume succeeds. Otherwise the purchase flow starts here directly. A
 * failed query shows the generic failure message.
 */
package com.peldevik.overseas.sdk.payment.googleplay;

import com.peldevik.overseas.sdk.common.util.Logger;
import com.peldevik.overseas.sdk.common.views.DialogHelper;
import com.peldevik.overseas.sdk.payment.common.entity.ChargeResult;
import com.peldevik.overseas.sdk.payment.common.poll.PayPollThread;
import com.peldevik.overseas.sdk.payment.googleplay.util.BillingException;
import com.peldevik.overseas.sdk.payment.googleplay.util.BillingResult;
import com.peldevik.overseas.sdk.payment.googleplay.util.Inventory;
import com.peldevik.overseas.sdk.payment.googleplay.util.QueryInventoryFinishedListener;
import com.peldevik.overseas.sdk.payment.googleplay.util.Purchase;
import com.peldevik.overseas.sdk.payment.googleplay.util.SkuDetails;
import com.peldevik.overseas.sdk.utils.ResUtil;

class QueryListener implements QueryInventoryFinishedListener {

    final PurchaseActivity activity;

    QueryListener(PurchaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onQueryInventoryFinished(BillingResult result, Inventory inventory) {
        Logger.logDebug("查询操作完成");
        if (result.isFailure()) {
            activity.showError(activity.getResources().getString(
                    ResUtil.getStringId(activity.activity, "cmge_pay_purchase_failure")));
            return;
        }

        else Logger.logDebug("查询成功！");
        SkuDetails skuDetails = null;
        // skuDetails is only printed; nothing later depends on it.
        if(null != (skuDetails = inventory.getSkuDetails(activity.skuId)))
            System.out.println("skuDetails my:" + skuDetails);
        // 已支付物品的规范信息.
        // 查询有我们购买的SKU_GOLD物品吗? 如果有,我们需要消耗它.
        Purchase gasPurchase = inventory.getPurchase(activity.skuId);
        // verifyPayload returns true for every purchase, so any owned purchase of skuId takes this
        // branch.
        if (gasPurchase != null && activity.verifyPayload(gasPurchase)) {
            Logger.logDebug("属于SKU_GAS");
            ChargeResult chargeResult = new ChargeResult();
            // serverId takes the purchase's own developer payload rather than this run's orderId.
            chargeResult.setServerId(gasPurchase.getDeveloperPayload());
            chargeResult.setPayType(51);
            chargeResult.setRoleId("0");
            chargeResult.setFeePointId(String.valueOf(result.getResponse()));
            chargeResult.setProductId(gasPurchase.getPurchaseToken());
            PayPollThread chargeFinishRequest = new PayPollThread(activity.activity, activity.payOrder, chargeResult);
            chargeFinishRequest.start();
            try {
                // purchaseStarted is still false at this point, which lets ConsumeListener launch
                // the new purchase after this consume succeeds.
                activity.billingHelper.consumeAsync(inventory.getPurchase(activity.skuId), activity.consumeListener);
            } catch (BillingException e) {
                activity.showError("Error consuming gas. Another async operation in progress.");
            }
            return;
        } else {
            // 如果我们没有购买SKU_GAS?够了
            Logger.logDebug("查询完成;购买");
            DialogHelper.dismissDialog(activity.loadingDialog);
            // Set before launching so that a later consume callback does not start a second
            // purchase flow.
            activity.purchaseStarted = true;
            try {
                activity.billingHelper.launchPurchaseFlow(activity.activity, activity.skuId,
                        PurchaseActivity.PURCHASE_REQUEST_CODE,
                        activity.purchaseListener,
                        activity.orderId);
            } catch (BillingException e) {
                activity.showError("Error launching purchase flow. Another async operation in progress.");
            }
        }
    }

}
