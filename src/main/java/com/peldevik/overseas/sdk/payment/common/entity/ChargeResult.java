/*
 * Carries the charge result that PayPollThread reports back to the server: pay type, server id,
 * role id, fee point id, product id and remark. toJson writes these under keys "a" to "f".
 * fromJson does nothing, so values only enter through the setters.
 */
package com.peldevik.overseas.sdk.payment.common.entity;

import org.json.JSONException;
import org.json.JSONObject;

import com.peldevik.overseas.sdk.common.info.JsonSection;

/**
 * 支付结果，用于对外请求
 *
 */
public class ChargeResult implements JsonSection {

    // 支付渠道
    public static final String KEY_PAY_TYPE = "a";
    // 服务器编号
    public static final String KEY_SERVER_ID = "b";
    // 角色编号
    public static final String KEY_ROLE_ID = "c";
    // 计费点编号
    public static final String KEY_FEE_POINT_ID = "d";
    // 商品id
    public static final String KEY_PRODUCT_ID = "e";
    // 部分支付渠道要求的支付校验码
    public static final String KEY_REMARK = "f";

    // =================实体属性=================
    // 支付渠道
    private int payType;
    // 服务器编号
    private String serverId;
    // 角色编号
    private String roleId;
    // 计费点编号
    private String feePointId;
    // 商品编号
    private String productId;
    // 部分支付渠道要求的支付校验码
    private String remark;
    /**
     * Creates a new instance of ChargeResult.
     */
    public ChargeResult() {
        super();
    }

    @Override
    public JSONObject toJson() {
        JSONObject jsonData = null;
        try {
            jsonData = new JSONObject();
            // payType is an int and is always written, as 0 if it was never set; string fields
            // that are null are dropped from the JSON.
            jsonData.put(KEY_PAY_TYPE, payType);
            jsonData.put(KEY_SERVER_ID, serverId);
            jsonData.put(KEY_ROLE_ID, roleId);
            jsonData.put(KEY_FEE_POINT_ID, feePointId);
            jsonData.put(KEY_PRODUCT_ID, productId);
            jsonData.put(KEY_REMARK, remark);
        } catch (JSONException e) {
            e.printStackTrace();
            jsonData = null;
        }
        return jsonData;
    }

    /**
     * Parsing is a no-op here; PayPollThread reads the server's reply as a ResultInfo instead.
     */
    @Override
    public void fromJson(JSONObject argJSON) {

    }

    @Override
    public String getSectionName() {
        return "ChargeResult";
    }

    /**
     * 设置支付渠道
     *
     * @param payType
     *            支付渠道
     */
    public void setPayType(int payType) {
        this.payType = payType;
    }

    /**
     * 设置服务器编号
     *
     * @param serverId
     *            服务器编号
     */
    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    /**
     * 设置角色编号
     *
     * @param roleId
     *            角色编号
     */
    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    /**
     * 设置计费点编号
     *
     * @param feePointId
     *            计费点编号
     */
    public void setFeePointId(String feePointId) {
        this.feePointId = feePointId;
    }

    /**
     * 设置商品编号
     *
     * @param productId
     *            商品编号
     */
    public void setProductId(String productId) {
        this.productId = productId;
    }

    /**
     * 设置部分支付渠道要求的支付校验码
     * @param remark 部分支付渠道要求的支付校验码
     */
    public void setRemark(String remark) {
        this.remark = remark;
    }

}
