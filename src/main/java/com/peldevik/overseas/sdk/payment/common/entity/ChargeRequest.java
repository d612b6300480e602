/*
 * Serialises the charge request body that ChargeTask sends: toJson writes server id, role id, fee
 * point id and remark under keys "a" to "d", and a JSONException makes it return null. fromJson
 * reads nothing, so this type only travels outward.
 */
package com.peldevik.overseas.sdk.payment.common.entity;

import org.json.JSONException;
import org.json.JSONObject;

import com.peldevik.overseas.sdk.common.info.JsonSection;

/**
 * 支付请求参数
 *
 */
public class ChargeRequest implements JsonSection {

    private  static final String KEY_SERVER_ID="a";
    private  static final String KEY_ROLE_ID="b";
    private  static final String KEY_FEE_POINT_ID="c";
    private static final String KEY_REMARK = "d";
    //服务器编号
    private String serverId;
    //角色编号
    private String roleId;
    //计费点编号
    private String feePointId;

    /**
     * Starts as an empty string so the remark key is still written if setRemark is never called.
     */
    private String remark = "";
    /**Creates a new instance of ChargeRequest.*/
    public ChargeRequest(){

    }

    @Override
    public JSONObject toJson() {
        JSONObject jsonData=null;
        try{
            jsonData=new JSONObject();
            // Putting a null value removes the key, so a field left unset, such as serverId in
            // ChargeTask's request, does not appear in the JSON.
            jsonData.put(KEY_SERVER_ID, serverId);
            jsonData.put(KEY_ROLE_ID,roleId);
            jsonData.put(KEY_FEE_POINT_ID,feePointId);
            jsonData.put(KEY_REMARK, remark);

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
        if(argJSON == null){
            return;
        }
    }

    @Override
    public String getSectionName()
    {
        return "Charge";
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

    public void setRemark(String remark) {
        this.remark = remark;
    }

}
