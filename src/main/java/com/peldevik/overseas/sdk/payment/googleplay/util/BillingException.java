/*
 * Checked exception that carries only a message, used for billing failures.
 */
package com.peldevik.overseas.sdk.payment.googleplay.util;

public class BillingException extends Exception {
    public BillingException(String message) {
        super(message);
    }

}
