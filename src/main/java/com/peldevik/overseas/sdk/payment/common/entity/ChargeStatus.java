/*
 * Holds a status string and a message read from JSON keys "b" and "c"; both start as empty
 * strings, and null or missing keys also give empty strings. It has no output form, since toJson
 * and getSectionName both return null.
 */
package com.peldevik.overseas.sdk.payment.common.entity;

import org.json.JSONObject;

import com.peldevik.overseas.sdk.common.info.JsonSection;

public class ChargeStatus implements JsonSection {

    private  static final String KEY_STATUS  = "b";
    private  static final String KEY_MESSAGE = "c";

    //返回码
    private String status="";

    //返回信息
    private String message="";

    @Override
    public JSONObject toJson()
    {
        return null;
    }

    /**
     *填充参数
     *
     * @param status 返回码
     */
    public void setStatus(String status)
    {
        this.status=status;
    }


    @Override
    public void fromJson(JSONObject chargeStatus)
    {
        if(chargeStatus == null){
            return;
        }
        // The catch prints any exception; a field already read keeps its new value and the rest
        // keep their old ones.
        try{
            this.status=chargeStatus.isNull(KEY_STATUS)?"":chargeStatus.optString(KEY_STATUS);
            this.message=chargeStatus.isNull(KEY_MESSAGE)?"":chargeStatus.optString(KEY_MESSAGE);
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }
    @Override
    public String getSectionName()
    {
        return null;
    }
    /**
     *填充参数
     *
     * @param message 返回结果的错误信息
     */
    public void setMessage(String message)
    {
        this.message=message;
    }
    public String getStatus()
    {
        return status;
    }
    public String getMessage()
    {
        return message;
    }
}
