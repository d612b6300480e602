/*
 * Receives the final payment result once the payment flow ends.
 */
package com.peldevik.overseas.sdk.payment;

import com.peldevik.overseas.sdk.payment.common.entity.PayCallbackInfo;

public interface CmgePayListener {


    public void onPayFinish(PayCallbackInfo desc);
}
