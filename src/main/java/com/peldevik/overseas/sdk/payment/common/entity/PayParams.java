package com.peldevik.overseas.sdk.payment.common.entity;

import java.io.Serializable;

/**
 * 支付参数
 *
 */
public class PayParams implements Serializable{

    /**
     * Client-side parameters. ChargeTask copies them into PayRequest fields with different names,
     * for example productId goes into userId and price goes into ChargeRequest.feePointId.
     */
    private String productId; // 商品id，对应平台的userID字段

    private String appId;// 应用id
    private String serverId; // 服务器id，对应服务器端的serverID字段
    private String roleId; // 角色id，对应服务器端的roleID字段
    private String feePointId; // 计费点id
    /**
     * Kept as a string. It is sent as-is as the charge feePointId, not as PayRequest.amount.
     */
    private String price; // 商品价格
    private String currency; // 币种
    private String extra; // 保留字段

    public int getPayChannel()
    {
        return payChannel;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setPayChannel(int payChannel)
    {
        this.payChannel = payChannel;
    }

    /**
     * The pay channel is not read by ChargeTask, which uses its own payType instead.
     */
    private int payChannel;

    /**
     * ChargeTask reads getFeePointId as the product name, not this field.
     */
    private String productName;



    /**
     * 获取商品名称
     * @return String productName
     */
    public String getProductName() {
        return productName;
    }
    /**
     * 设置商品id
     * @param productID String, productId
     */
    public void setProductId(String productID) {
        this.productId = productID;
    }
    /**
     * 获取商品id
     * @return String productId
     */
    public String getProductId() {
        return productId;
    }
    public void setAppId(String appId){
        this.appId = appId;
    }
    public String getAppId(){
        return appId;
    }
    /**
     * 设置服务器id
     * @param serverId String, serverId
     */
    public void setServerId(String serverId) {
        this.serverId = serverId;
    }
    /**
     * 获取服务器id
     * @return String, serverId
     */
    public String getServerId() {
        return serverId;
    }
    /**
     * 设置角色id
     * @param roleId String, roldId
     */
    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }
    /**
     * 获取角色id
     * @return String, roleId
     */
    public String getRoleId() {
        return roleId;
    }
    /**
     * 设置计费点id
     * @param feePointId String feePointId
     */
    public void setFeePointId(String feePointId) {
        this.feePointId = feePointId;
    }
    /**
     * 获取计费点id
     * @return String, feePointId
     */
    public String getFeePointId() {
        return feePointId;
    }
    /**
     * 设置商品价格
     * @param price 商品价格
     */
    public void setPrice(String price) {
        this.price = price;
    }
    /**
     * 获取商品价格
     * @return String, price
     */
    public String getPrice() {
        return price;
    }
    /**
     * 设置币种
     * @param currency String, currency
     */
    public void setCurrency(String currency) {
        this.currency = currency;
    }
    /**
     * 获取币种
     * @return String, currency
     */
    public String getCurrency() {
        return currency;
    }
    /**
     * 设置保留字段
     * @param extra String, extra
     */
    public void setExtra(String extra) {
        this.extra = extra;
    }
    /**
     * 获取保留字段
     * @return String, extra
     */
    public String getExtra() {
        return extra;
    }

}
