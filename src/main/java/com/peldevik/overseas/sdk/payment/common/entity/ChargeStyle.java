/*
 * Builds the JSON for a charge style request from server id, role id and fee point id under keys
 * "a", "b" and "c", while fromJson reads nothing. The class is Serializable, and toString lists
 * the three ids.
 */
package com.peldevik.overseas.sdk.payment.common.entity;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import com.peldevik.overseas.sdk.common.info.JsonSection;

/**
 * 支付请求参数
 *
 */
public class ChargeStyle implements JsonSection, Serializable {

    public static final String KEY_SERVER_ID = "a";
    public static final String KEY_ROLE_ID = "b";
    public static final String KEY_FEE_POINT_ID = "c";

    //服务器编号
    private String serverId;
    //角色编号
    private String roleId;
    //计费点编号
    private String feePointId;

    /**Creates a new instance of ChargeStyle.*/
    public ChargeStyle(){

    }

    @Override
    public JSONObject toJson() {
        JSONObject jsonData=null;
        try{
            // Ids that were never set are null and are dropped from the output rather than written
            // as JSON null.
            jsonData=new JSONObject();

            jsonData.put(KEY_SERVER_ID, serverId);
            jsonData.put(KEY_ROLE_ID,roleId);
            jsonData.put(KEY_FEE_POINT_ID,feePointId);
        }
        catch(JSONException e){
            e.printStackTrace();
            jsonData=null;
        }
        return jsonData;
    }

    @Override
    public void fromJson(JSONObject argJSON)
    {
        // Only guards against null; no field is read back, so an instance passed through fromJson
        // keeps all ids null.
        if(argJSON == null){
            return;
        }
    }

    @Override
    public String getSectionName()
    {
        return "ChargeStyle";
    }

    /**
     * 设置服务器编号
     * @param serverId 服务器编号
     */
    public void setServerId(String serverId)
    {
        this.serverId=serverId;
    }

    /**
     * 设置角色编号
     * @param roleId 角色编号
     */
    public void setRoleId(String roleId)
    {
        this.roleId=roleId;
    }

    /**
     * 设置计费点编号
     * @param feePointId 计费点编号
     */
    public void setFeePointId(String feePointId)
    {
        this.feePointId=feePointId;
    }


    @Override
    public String toString() {
        return "ChargeStyle [serverId=" + serverId + ", roleId=" + roleId
                + ", feePointId=" + feePointId + "]";
    }

}
