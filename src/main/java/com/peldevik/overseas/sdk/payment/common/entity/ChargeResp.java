/*
 * Reads the server's reply to a charge order: order id, pay URL, token id, result code and a
 * message for the user. Only fromJson does any work, and toJson returns null. ChargeTask needs
 * both getOrderId and getResultMessage to be non-blank before it opens the payment web view.
 */
package com.peldevik.overseas.sdk.payment.common.entity;

import org.json.JSONException;
import org.json.JSONObject;

import com.peldevik.overseas.sdk.common.info.JsonSection;

/**
 * 支付请求返回参数封装类
 *
 */
public class ChargeResp implements JsonSection {

    //订单编号字段关键字
    public static final String KEY_ORDER_ID = "a";

    //订单url字段关键字
    public static final String KEY_PAY_URL = "j";

    //支付token字段关键字
    public static final String KEY_TOKEN_ID = "k";

    public static final String KEY_RESULT_CODE = "l";
    //云支付平台生成的订单号
    private String orderId;

    //第三方/云支付平台生成的订单 token url
    private String payUrl;
    //第三方下单的token id
    private String tokenId;

    /**
     * 结果码
     */
    private String resultCode;
    //弹框描述信息字段关键字
    public static final String KEY_RESULT_MESSAGE="u";
    /**
     * Starts empty so that a reply without key "u" reads as blank rather than null.
     */
    private String resultMessage = "";

    @Override
    public JSONObject toJson()
    {
        JSONObject jsonData = null;
        return jsonData;
    }

    @Override
    public void fromJson(JSONObject argJSON)
    {
        if (argJSON == null) {
            return;
        }

        try {
            // A missing or null value becomes "" for order id, result code and message, but null
            // for pay URL and token id, so callers must null-check those two.
            this.orderId = argJSON.isNull(KEY_ORDER_ID) ? "" : argJSON
                    .getString(KEY_ORDER_ID);
            this.payUrl = argJSON.isNull(KEY_PAY_URL) ? null : argJSON.getString(KEY_PAY_URL);
            this.tokenId = argJSON.isNull(KEY_TOKEN_ID) ? null : argJSON.getString(KEY_TOKEN_ID);
            this.resultCode = argJSON.isNull(KEY_RESULT_CODE) ? "" : argJSON.getString(KEY_RESULT_CODE);
            this.resultMessage = argJSON.isNull(KEY_RESULT_MESSAGE)?"":argJSON.getString(KEY_RESULT_MESSAGE);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getSectionName()
    {
        return "ChargeResp";
    }

    /**
     *@return String resultCode
     */
    public String getResultCode()
    {
        return resultCode;
    }

    /**
     *@return String orderId
     */
    public String getOrderId()
    {
        return orderId;
    }

    /**
     *@return String payUrl
     */
    public String getPayUrl()
    {
        return payUrl;
    }

    /**
     *@return String tokenId
     */
    public String getTokenId()
    {
        return tokenId;
    }

    /**
     * 弹框描述信息
     * @return String resultMessage
     */
    public String getResultMessage(){return  resultMessage;}

}
