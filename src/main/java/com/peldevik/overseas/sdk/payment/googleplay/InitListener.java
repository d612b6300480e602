/*
 * Receives the result of the billing setup that initBilling started. On success it starts an
 * asynchronous inventory query, which the activity's QueryListener handles. On failure it shows an
 * error whose text depends on whether the device has any account of type com.google.
 */
package com.peldevik.overseas.sdk.payment.googleplay;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.util.Log;

import com.peldevik.overseas.sdk.common.util.Logger;
import com.peldevik.overseas.sdk.payment.googleplay.util.BillingException;
import com.peldevik.overseas.sdk.payment.googleplay.util.BillingResult;
import com.peldevik.overseas.sdk.payment.googleplay.util.SetupFinishedListener;
import com.peldevik.overseas.sdk.utils.ResUtil;

class InitListener implements SetupFinishedListener {

    final PurchaseActivity activity;

    InitListener(PurchaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSetupFinished(BillingResult result) {
        Log.d("inApp", "初化完成.");
        if (result.isSuccess()) {
            Logger.logDebug("初始化in-app biling成功. 查询我们已购买的物品..");
            try {
                // A BillingException here is reported as another async operation already being in
                // progress.
                activity.billingHelper.queryInventoryAsync(activity.inventoryListener);
            } catch (BillingException e) {
                activity.showError("Error querying inventory. Another async operation in progress.");
            }
        } else {
            boolean account = false;
            Account[] lc = AccountManager.get(activity.activity).getAccounts();

            // The loop checks every account without stopping at the first match. Any com.google
            // account selects the general setup-failure text; if there is none, the
            // missing-account text is used.
            for (Account ac : lc) {
                if (ac.type.equals("com.google"))
                    account = true;
            }
            String resultMsg = activity.getResources().getString(
                    ResUtil.getStringId(activity.activity, "cmge_pay_googleplay_initfail"));
            if (!account) {
                resultMsg = activity
                        .getResources()
                        .getString(
                                ResUtil.getStringId(activity.activity, "cmge_pay_googleplay_initfail_account"));
            }
            activity.showError(resultMsg);
        }

    }

}
