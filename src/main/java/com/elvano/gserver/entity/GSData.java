package com.elvano.gserver.entity;

/**
 * A role as GSDBUtil keeps it on the device. Each field is a column of the same name; GSDBUtil
 * selects on g_id, u_id, s_id, r_id, o_id and up and orders by l_t.
 */
public class GSData {

    private long id;
    /**
     * Field names are the column names, not the getter names: getGameId reads g_id, getOpId o_id,
     * getUserId u_id, getServerId s_id and getRoleId r_id.
     */
    private String g_id;
    private String o_id;
    private String u_id;
    private String s_id;
    private String r_id;
    /**
     * Unset String fields read null. Unset numbers and flags read 0 and false.
     */
    private String roleName;
    private int roleLevel;
    private int roleVip;
    private String extend;
    private String deviceId;
    private long createTime;
    private long modifyTime;
    /**
     * Read through getLoginTime. Rows are ordered by this column.
     */
    private long l_t;
    private boolean mix;
    /** uploaded to the server */
    private boolean up;
    /** created on the device and not uploaded yet */
    private boolean created;

    public String getGameId() {
        return g_id;
    }

    public void setGameId(String gameId) {
        this.g_id = gameId;
    }

    public String getOpId() {
        return o_id;
    }

    public void setOpId(String opId) {
        this.o_id = opId;
    }

    public String getUserId() {
        return u_id;
    }

    public void setUserId(String userId) {
        this.u_id = userId;
    }

    public String getServerId() {
        return s_id;
    }

    public void setServerId(String serverId) {
        this.s_id = serverId;
    }

    public String getRoleId() {
        return r_id;
    }

    public void setRoleId(String roleId) {
        this.r_id = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public int getRoleVip() {
        return roleVip;
    }

    public void setRoleVip(int roleVip) {
        this.roleVip = roleVip;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public long getLoginTime() {
        return l_t;
    }

    public void setLoginTime(long loginTime) {
        this.l_t = loginTime;
    }

    public void setMix(boolean mix) {
        this.mix = mix;
    }

    /**
     * Reads up, one of the columns GSDBUtil selects on.
     */
    public boolean isUpdated() {
        return up;
    }

    public void setUpdated(boolean updated) {
        this.up = updated;
    }

    public boolean isCreated() {
        return created;
    }

    public void setCreated(boolean created) {
        this.created = created;
    }
}
