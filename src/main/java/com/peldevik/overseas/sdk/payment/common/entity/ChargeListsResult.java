/*
 * Holds one payment method entry read from JSON: an id, name, help text, type, fee code, extra
 * info and description. fromJson fills every field from single-letter keys and turns null or
 * missing values into 0 or an empty string. toJson produces nothing and returns null, and
 * setPayment lets callers set the id and name directly.
 */
package com.peldevik.overseas.sdk.payment.common.entity;

import java.io.Serializable;

import org.json.JSONObject;

import com.peldevik.overseas.sdk.common.info.JsonSection;

/**
 * 支付列表返回参数封装类
 *
 */
public class ChargeListsResult implements JsonSection, Serializable{

    private  static final String KEY_PAYMENT_ID="a";
    private  static final String KEY_PAYMENT_NAME="b";
    private  static final String KEY_HELP_INFO="c";
    private  static final String KEY_TYPE="d";
    private  static final String KEY_FEE_CODE="e";
    private  static final String KEY_EXTRA_INFO="g";
    private static final String KEY_PAYMENT_DESC = "m"; //支付方式描述

    //支付编号
    private int paymentId;
    //支付名称
    private String paymentName;
    //帮助信息
    private String helpInfo;
    //支付类型
    private int type;
    //支付算法标识
    private String feeCode;
    //备注信息
    private String extraInfo="";

    //支付方式描述
    private String paymentDesc = "";

    @Override
    public JSONObject toJson()
    {
        JSONObject jsonData=null;
        return jsonData;
    }

    /**
     *填充参数
     *
     * @param paymentId 支付编号
     * @param paymentName 支付名称
     */
    public void setPayment(int paymentId,String paymentName)
    {
        // Only the id and name change; the other fields keep whatever fromJson or the defaults
        // gave them.
        this.paymentId=paymentId;

        this.paymentName=paymentName;
    }

    @Override
    public void fromJson(JSONObject argJSON)
    {
        if(argJSON == null){
            return;
        }
        // Any exception is printed and stops parsing, so fields after the failing one keep their
        // earlier values.
        try{
            // isNull is true both for a missing key and for a JSON null, so {"b":"x"} yields
            // paymentId 0 and paymentName "x"; optInt also yields 0 when the value is not a
            // number.
            this.paymentId=argJSON.isNull(KEY_PAYMENT_ID)?0:argJSON.optInt(KEY_PAYMENT_ID);
            this.paymentName=argJSON.isNull(KEY_PAYMENT_NAME)?"":argJSON.optString(KEY_PAYMENT_NAME);
            this.helpInfo=argJSON.isNull(KEY_HELP_INFO)?"":argJSON.optString(KEY_HELP_INFO);
            this.type=argJSON.isNull(KEY_TYPE)?0:argJSON.optInt(KEY_TYPE);
            this.feeCode=argJSON.isNull(KEY_FEE_CODE)?"":argJSON.optString(KEY_FEE_CODE);
            this.extraInfo=argJSON.isNull(KEY_EXTRA_INFO)?"":argJSON.optString(KEY_EXTRA_INFO);
            this.paymentDesc = argJSON.isNull(KEY_PAYMENT_DESC)?"":argJSON.optString(KEY_PAYMENT_DESC);
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public String getSectionName()
    {
        return "chargeLists";
    }

    /**
     *@return String extraInfo参数值为extraInfo
     */
    public String getExtraInfo()
    {
        return extraInfo;
    }

    public int getPaymentId()
    {
        return paymentId;
    }

    public String getPaymentName()
    {
        return paymentName;
    }

    public String getHelpInfo()
    {
        return helpInfo;
    }

    /**
     *@return int type参数值为type
     */
    public int getType()
    {
        return type;
    }

    /**
     *@return String feeCode参数值为feeCode
     */
    public String getFeeCode()
    {
        return feeCode;
    }

    public String getPaymentDesc() {
        return paymentDesc;
    }

    @Override
    public String toString()
    {
        // extraInfo and paymentDesc are left out of this text.
        return "ChargeListsResult [paymentId=" + paymentId + ", paymentName=" + paymentName
                + ", helpInfo=" + helpInfo + ", type=" + type + ", feeCode=" + feeCode + "]";
    }


}
