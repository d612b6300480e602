/*
 * Reads the reply that lists payment methods: a help text, the charge list kept as a raw string,
 * and whether payment is enabled. toJson returns null, and only fromJson fills the fields.
 */
package com.peldevik.overseas.sdk.payment.common.entity;

import org.json.JSONException;
import org.json.JSONObject;

import com.peldevik.overseas.sdk.common.info.JsonSection;

/**
 * 获取支付方式列表返回参数封装类
 *
 */
public class ChargeStyleResp implements JsonSection {

    private  static final String KEY_HELP_INFO="a";
    private  static final String KEY_CHARGE_LISTS="b";
    private  static final String KEY_ENABLED="e";

    private String helpInfo;
    private String chargeLists;


    //是否启用支付功能，默认为true
    private boolean enabled = true;

    @Override
    public JSONObject toJson()
    {
        JSONObject jsonData=null;
        return jsonData;
    }

    @Override
    public void fromJson(JSONObject argJSON)
    {
        if(argJSON != null){
            try{
                this.helpInfo=argJSON.isNull(KEY_HELP_INFO)?"":argJSON.getString(KEY_HELP_INFO);
                // The value under key "b" is kept as an unparsed string, and a missing key gives
                // null, so getChargeLists can return null.
                this.chargeLists=argJSON.isNull(KEY_CHARGE_LISTS)?null:argJSON.getString(KEY_CHARGE_LISTS);

                // A value of 0 or a missing key means enabled and any other number disables, so
                // "e":1 gives false; a non-numeric value reads as 0 and counts as enabled.
                int supportPayFuntion = argJSON.optInt(KEY_ENABLED,0);
                if(supportPayFuntion==0)
                    this.enabled = true;
                else
                    this.enabled = false;
            }
            catch(JSONException e){
                e.printStackTrace();
            }
        }
    }
    @Override
    public String getSectionName()
    {
        return "ChargeStyleResp";
    }
    public String getHelpInfo()
    {
        return helpInfo;
    }
    public String getChargeLists()
    {
        return chargeLists;
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public String toString()
    {
        return "ChargeStyleRespResult [helpInfo=" + helpInfo + ", chargeLists=" + chargeLists + "]";
    }

}
