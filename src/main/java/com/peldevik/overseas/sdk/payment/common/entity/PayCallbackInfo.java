/*
 * Result passed back after a payment attempt: a status code that stays STATUS_FAILURE (-1) unless
 * set to STATUS_SUCCESS (0), plus a description and a fee point id.
 */
package com.peldevik.overseas.sdk.payment.common.entity;

import java.io.Serializable;

public class PayCallbackInfo implements Serializable {


    public static final int STATUS_FAILURE = -1;
    public static final int STATUS_SUCCESS = 0;

    public int statusCode = STATUS_FAILURE; // 付款结果标识
    public String desc; // 付款结果描述
    public String feePointId; // 计费点编号
    @Override
    public String toString() {
        return "PaymentCallbackInfo [statusCode=" + statusCode + ", desc="
                + desc + ", feePointId=" + feePointId + "]";
    }

}
