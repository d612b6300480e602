/*
 * Callback that receives the result of a purchase flow and the purchase it produced.
 */
package com.peldevik.overseas.sdk.payment.googleplay.util;

public interface PurchaseFinishedListener {
    void onPurchaseFinished(BillingResult paymentResult, Purchase purchase);
}
