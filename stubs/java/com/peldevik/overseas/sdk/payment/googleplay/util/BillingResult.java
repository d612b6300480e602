/*
 * Stand-in for the Google Play billing helper's result type (outside code, the helper that the
 * SDK's googleplay.util package was built on): a response code (0 = OK) and a message.
 */
package com.peldevik.overseas.sdk.payment.googleplay.util;

public class BillingResult {

    private final int response;
    private final String message;

    public BillingResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public boolean isSuccess() {
        return response == 0;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    public int getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    public String toString() {
        return "BillingResult: " + response + " " + message;
    }
}
