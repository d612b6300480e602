/*
 * Reads a message and a status from a nested object stored under key TYPE_NAME in the parent JSON.
 */
package com.peldevik.overseas.sdk.payment.common.entity;

import org.json.JSONObject;

import com.peldevik.overseas.sdk.common.info.JsonSection;

public class MyCardIngameChargeResp implements JsonSection{

    private final String messageKey = "a";
    private final String statusKey = "b";
    public String message = "";
    /**
     * Integer.MIN_VALUE marks a status that was never read, because either the nested object or
     * its "b" key was missing.
     */
    public int status = Integer.MIN_VALUE;
    public static final String TYPE_NAME = "MyCardIngameChargeResp";


    /**Creates a new instance of MyCardIngameChargeResp.*/
    public MyCardIngameChargeResp(){

    }

    @Override
    public JSONObject toJson() {
        return null;
    }

    @Override
    public void fromJson(JSONObject argJSON) {
        if(argJSON!=null)
        {
            // If the parent has no object under this name, both fields keep their prior values.
            JSONObject obj = (JSONObject)argJSON.opt(getSectionName());
            if(obj!=null)
            {
                this.message = obj.optString(messageKey,"");
                this.status = obj.optInt(statusKey,Integer.MIN_VALUE);
            }
        }
    }

    @Override
    public String getSectionName() {
        return TYPE_NAME;
    }
}
