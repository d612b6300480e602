/*
 * Converts role records between the shapes the SDK uses: GSGameRole from the caller, GSResqRole
 * from server responses, and GSData for local storage, plus GSData into a JSONObject. Each method
 * builds a new object and copies fields across one by one. Identifiers missing from the source are
 * filled in from the method's arguments.
 */
package com.elvano.gserver.utils;

import com.elvano.gserver.entity.GSData;
import com.elvano.gserver.entity.GSGameRole;
import com.elvano.gserver.entity.GSResqRole;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 角色信息格式转换
 */
public class GSConvert {

    /**
     * Writes the role fields under the Constant keys; gameId, opId, loginTime and the mix and
     * updated flags are left out. If put throws JSONException, the trace is printed and the partly
     * filled object is still returned.
     */
    public static JSONObject data2Obj(GSData data) {
        JSONObject obj = new JSONObject();
        try {
            obj.put(Constant.USER_ID, data.getUserId());
            obj.put(Constant.SERVER_ID, data.getServerId());
            obj.put(Constant.ROLE_ID, data.getRoleId());
            obj.put(Constant.ROLE_NAME, data.getRoleName());
            obj.put(Constant.GTADE, data.getRoleLevel());
            obj.put(Constant.EXTEND, data.getExtend());
            obj.put(Constant.DEVICE_ID, data.getDeviceId());
            obj.put(Constant.CREATE_TIME, data.getCreateTime());
            obj.put(Constant.MODIFY_TIME, data.getModifyTime());
            obj.put(Constant.VIP_GRADE, data.getRoleVip());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * createTime seeds all three timestamps, so a new record starts with equal create, modify and
     * login times. GSDBUtil's merge later moves modify and login time only forward from there.
     */
    public static GSData gameRole2Data(GSGameRole role, long createTime,
            String deviceId, boolean isMix, boolean updated) {
        GSData data = new GSData();
        data.setGameId(role.getGameId());
        data.setUserId(role.getUserId());
        data.setOpId(role.getOpId());
        data.setCreateTime(createTime);
        data.setModifyTime(createTime);
        data.setLoginTime(createTime);
        data.setMix(isMix);
        data.setDeviceId(deviceId);

        data.setServerId(role.getServerId());
        data.setRoleId(role.getRoleId());
        data.setRoleName(role.getRoleName());
        data.setRoleLevel(role.getRoleLevel());
        data.setRoleVip(role.getRoleVip());
        data.setExtend(role.getExtend());
        data.setUpdated(updated);
        return data;
    }

    /**
     * gameId, opId and userId come from the arguments. The response's createTime is also used as
     * the modify and login time, and grade and vipGrade become roleLevel and roleVip.
     */
    public static GSData reqRole2Data(String gameId, String opId,
            String userId, String deviceId, boolean isMix, GSResqRole role,
            boolean updated) {
        GSData data = new GSData();
        data.setGameId(gameId);
        data.setOpId(opId);
        data.setMix(isMix);
        data.setUserId(userId);

        data.setServerId(role.getServerId());
        data.setRoleId(role.getRoleId());
        data.setRoleName(role.getRoleName());
        data.setRoleLevel(role.getGrade());
        data.setRoleVip(role.getVipGrade());

        data.setDeviceId(deviceId);
        data.setCreateTime(role.getCreateTime());
        data.setModifyTime(role.getCreateTime());
        data.setLoginTime(role.getCreateTime());
        data.setExtend(role.getExtend());
        data.setUpdated(updated);
        return data;
    }

    /**
     * Copies only the identifiers and role fields; timestamps, deviceId and the mix, updated and
     * created flags are dropped.
     */
    public static GSGameRole data2GameRole(GSData data) {
        GSGameRole role = new GSGameRole();

        role.setServerId(data.getServerId());
        role.setRoleId(data.getRoleId());
        role.setRoleLevel(data.getRoleLevel());
        role.setRoleName(data.getRoleName());
        role.setRoleVip(data.getRoleVip());
        role.setExtend(data.getExtend());

        role.setGameId(data.getGameId());
        role.setOpId(data.getOpId());
        role.setUserId(data.getUserId());

        return role;
    }

    /**
     * Like data2GameRole but built from a response, with gameId, opId and userId supplied by the
     * caller, and grade and vipGrade mapped to roleLevel and roleVip.
     */
    public static GSGameRole reRole2GameRole(String gameId, String opId,
            String userId, GSResqRole rRole) {
        GSGameRole gRole = new GSGameRole();

        gRole.setServerId(rRole.getServerId());
        gRole.setRoleId(rRole.getRoleId());
        gRole.setRoleName(rRole.getRoleName());
        gRole.setExtend(rRole.getExtend());
        gRole.setRoleLevel(rRole.getGrade());
        gRole.setRoleVip(rRole.getVipGrade());

        gRole.setGameId(gameId);
        gRole.setOpId(opId);
        gRole.setUserId(userId);

        return gRole;
    }

}
