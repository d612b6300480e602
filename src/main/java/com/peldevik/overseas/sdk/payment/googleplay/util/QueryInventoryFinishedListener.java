/*
 * Callback that receives the result of an inventory query and the filled Inventory.
 */
package com.peldevik.overseas.sdk.payment.googleplay.util;

public interface QueryInventoryFinishedListener {
    void onQueryInventoryFinished(BillingResult paymentResult, Inventory inventory);
}
