/*
 * Callback that receives the billing setup result once setup completes.
 */
package com.peldevik.overseas.sdk.payment.googleplay.util;

public interface SetupFinishedListener {
    void onSetupFinished(BillingResult paymentResult);
}
