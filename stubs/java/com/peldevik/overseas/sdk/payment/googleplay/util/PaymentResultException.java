/*
 * Stand-in for the Google Play billing helper's exception (outside code): a failed call with its
 * BillingResult.
 */
package com.peldevik.overseas.sdk.payment.googleplay.util;

public class PaymentResultException extends Exception {

    private final BillingResult result;

    public PaymentResultException(BillingResult result) {
        super(result.getMessage());
        this.result = result;
    }

    public BillingResult getResult() {
        return result;
    }
}
