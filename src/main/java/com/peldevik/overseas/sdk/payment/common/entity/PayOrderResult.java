package com.peldevik.overseas.sdk.payment.common.entity;

import org.json.JSONException;
import org.json.JSONObject;

import com.peldevik.overseas.sdk.common.info.JsonSection;

/**
 * 得到点宝订单
 *
 */
public class PayOrderResult implements JsonSection{

    /**
     * 云支付平台订单号
     * 订单id
     */
    private final String orderIdKey = "d";
    /**
     * Every string field defaults to "", and parsing maps absent or null keys to "" as well, so
     * the getters return "" rather than null.
     */
    private String orderId = "";
    /**
     * 云支付平台订单号的用户id
     * 用户id
     */
    private final String userIdKey = "a";
    private String userId = "";

    /**
     * 商品title
     * 商品名称
     */
    private final String productNameKey = "c";
    private String productName = "";

    /**
     * 支付url地址
     * 支付跳转的url
     */
    private final String payUrlKey = "l";
    private String payUrl = "";

    /**
     * 支付跳转使用的token数据
     */
    private final String payTokenKey = "m";
    private String payToken = "";

    /**
     * 状态返回码
     * 数据返回的状态码（0成功、其他失败）
     */
    private final String resultCodeKey = "b";
    /**
     * MIN_VALUE means no code was received. Per the field doc, 0 is success and any other value is
     * failure.
     */
    private int resultCode = Integer.MIN_VALUE;

    /**
     *结果信息
     * 接口访问结果消息备注
     */
    private final String resultMessageKey = "n";

    private String resultMessage = "";


    /**Creates a new instance of PayOrderResult.*/
    public PayOrderResult(){

    }

    /**
     * Parse-only, so this returns null.
     */
    @Override
    public JSONObject toJson() {
        return null;
    }

    /**
     * @return String resultMessage 参数值为resultMessage
     */
    public String getResultMessage() {
        return resultMessage;
    }

    /**
     * 设置resultMessage 参数的值为resultMessage
     * @param resultMessage the resultMessage to set
     */
    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }

    /**
     * Keys are read in a fixed order. A getString failure stops at that field, and the later
     * fields keep their earlier values.
     */
    @Override
    public void fromJson(JSONObject argJSON) {
        if(argJSON!=null){
            try {
                this.orderId = argJSON.isNull(orderIdKey)?"":argJSON.getString(orderIdKey);
                this.userId = argJSON.isNull(userIdKey)?"":argJSON.getString(userIdKey);
                // optInt turns a non-numeric code into 0, which would read as success, while an
                // absent or null code stays MIN_VALUE.
                this.resultCode = argJSON.isNull(resultCodeKey)?Integer.MIN_VALUE:argJSON.optInt(resultCodeKey);
                this.productName = argJSON.isNull(productNameKey)?"":argJSON.getString(productNameKey);
                this.payUrl = argJSON.isNull(payUrlKey)?"":argJSON.getString(payUrlKey);
                this.payToken = argJSON.isNull(payTokenKey)?"":argJSON.getString(payTokenKey);
                this.resultMessage = argJSON.isNull(resultMessageKey)?"":argJSON.getString(resultMessageKey);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null, so this type is parsed from a root object rather than a named section.
     */
    @Override
    public String getSectionName() {
        return null;
    }

    /**
     * @param orderId the orderId to set
     */
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * @param userId the userId to set
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * @param productName the productName to set
     */
    public void setProductName(String productName) {
        this.productName = productName;
    }

    /**
     * @param payUrl the payUrl to set
     */
    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    /**
     * @param payToken the payToken to set
     */
    public void setPayToken(String payToken) {
        this.payToken = payToken;
    }

    /**
     * @return String orderId 参数值为orderId
     */
    public String getOrderId() {
        return orderId;
    }

    /**
     * @return String userId 参数值为userId
     */
    public String getUserId() {
        return userId;
    }

    /**
     * @return String productName 参数值为productName
     */
    public String getProductName() {
        return productName;
    }

    /**
     * @return String payUrl 参数值为payUrl
     */
    public String getPayUrl() {
        return payUrl;
    }

    /**
     * @return String payToken 参数值为payToken
     */
    public String getPayToken() {
        return payToken;
    }

    /**
     * @param resultCode the resultCode to set
     */
    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    /**
     * @return int resultCode 参数值为resultCode
     */
    public int getResultCode() {
        return resultCode;
    }
}
