/*
 * Stand-in for the Google Play billing helper's purchase record (outside code).
 */
package com.peldevik.overseas.sdk.payment.googleplay.util;

public class Purchase {

    private final String itemType;
    private final String orderId;
    private final String sku;
    private final String developerPayload;
    private final String token;

    public Purchase(String itemType, String orderId, String sku, String developerPayload, String token) {
        this.itemType = itemType;
        this.orderId = orderId;
        this.sku = sku;
        this.developerPayload = developerPayload;
        this.token = token;
    }

    public String getItemType() {
        return itemType;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getSku() {
        return sku;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public String getPurchaseToken() {
        return token;
    }

    public String toString() {
        return "Purchase(type:" + itemType + "):" + orderId + " " + sku + " " + token;
    }
}
