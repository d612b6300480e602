/*
 * Builds the JSON body of a pay request: toJson writes nine fields under keys "a" to "g", "j" and
 * "k", and returns null on a JSONException. Nothing is read back, since fromJson is empty.
 * ChargeTask fills it from PayParams with shifted meanings, as the field comments show, and
 * PayPollThread passes it to ServerApi together with a ChargeResult.
 */
package com.peldevik.overseas.sdk.payment.common.entity;

import org.json.JSONException;
import org.json.JSONObject;

import com.peldevik.overseas.sdk.common.info.JsonSection;

/**
 * 支付请求参数
 *
 */
public class PayRequest implements JsonSection {

    public static final String KEY_USER_ID = "a";
    public static final String KEY_SERVER_ID = "b";
    public static final String KEY_ROLE_ID = "c";
    public static final String KEY_ORDER_ID = "d";
    public static final String KEY_AMOUNT="e";
    public static final String KEY_PAY_TYPE="f";
    public static final String KEY_PRODUCT_NAME="g";
    public static final String KEY_FEE_POINT_ID="j";
    public static final String KEY_REMARK="k";
    /**
     * There are no getters, so values set here can only be seen through toJson.
     */
    private String userId;       //预定义使用 productid

    private String serverId;     //预定义使用 appid

    private String roleId;

    private String orderId;     //预定义使用 roleId

    /**
     * Starts at 0.0; ChargeTask never calls setAmount, so its requests carry 0. A NaN or infinite
     * value would make put throw, and toJson would then return null.
     */
    private double amount;

    /**
     * Always written as an int, 0 if it was never set.
     */
    private int payType;

    private String productName;
    private String feePointId;   //预定义使用 extra
    private String remark;       //预定义使用 currency

    /**Creates a new instance of PayRequest.*/
    public PayRequest(){

    }

    @Override
    public JSONObject toJson() {
        JSONObject jsonData = null;
        try{
            jsonData = new JSONObject();
            // String fields left null are dropped from the output; for example, an unset
            // productName produces no key "g".
            jsonData.put(KEY_USER_ID, userId);
            jsonData.put(KEY_SERVER_ID, serverId);
            jsonData.put(KEY_ROLE_ID, roleId);
            jsonData.put(KEY_ORDER_ID, orderId);
            jsonData.put(KEY_AMOUNT, amount);
            jsonData.put(KEY_PAY_TYPE, payType);
            jsonData.put(KEY_PRODUCT_NAME, productName);
            jsonData.put(KEY_FEE_POINT_ID, feePointId);
            jsonData.put(KEY_REMARK, remark);
        }catch(JSONException je){
            je.printStackTrace();
            jsonData = null;
        }
        return jsonData;
    }

    @Override
    public void fromJson(JSONObject argJSON) {
    }

    @Override
    public String getSectionName() {
        return "Pay";
    }


    /**
     * @param serverId the serverId to set
     */
    public void setServerId(String serverId) {
        this.serverId = serverId;
    }


    /**
     * @param roleId the roleId to set
     */
    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }


    /**
     * @param orderId the orderId to set
     */
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }


    /**
     * @param productName the productName to set
     */
    public void setProductName(String productName) {
        this.productName = productName;
    }

    /**
     * @param feePointId the feePointId to set
     */
    public void setFeePointId(String feePointId) {
        this.feePointId = feePointId;
    }

    /**
     * 设置币种
     * @param remark the remark to set
     */
    public void setRemark(String remark)
    {
        this.remark = remark;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
