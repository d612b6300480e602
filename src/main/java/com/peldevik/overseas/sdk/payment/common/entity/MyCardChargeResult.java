/*
 * Parses one JSON reply twice: ResultInfo reads the common fields, then chargeResponse reads its
 * own nested section from the same object. A null argument leaves both untouched.
 */
package com.peldevik.overseas.sdk.payment.common.entity;

import org.json.JSONObject;

import com.peldevik.overseas.sdk.common.info.ResultInfo;

public class MyCardChargeResult extends ResultInfo{

    public MyCardIngameChargeResp chargeResponse = new MyCardIngameChargeResp();
    /**Creates a new instance of MyCardChargeResult.*/
    public MyCardChargeResult(){

    }

    @Override
    public void fromJson(JSONObject argJSON) {
        if(argJSON!=null){
            super.fromJson(argJSON);
            chargeResponse.fromJson(argJSON);
        }
    }
}
