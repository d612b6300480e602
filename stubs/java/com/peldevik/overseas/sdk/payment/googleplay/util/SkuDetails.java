/*
 * Stand-in for the Google Play billing helper's product details (outside code).
 */
package com.peldevik.overseas.sdk.payment.googleplay.util;

public class SkuDetails {

    private final String sku;

    public SkuDetails(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }

    public String toString() {
        return "SkuDetails:" + sku;
    }
}
