/*
 * Callback that receives one consumed purchase together with the result of its consume.
 */
package com.peldevik.overseas.sdk.payment.googleplay.util;

public interface ConsumeFinishedListener {
    void onConsumeFinished(Purchase purchase, BillingResult paymentResult);
}
