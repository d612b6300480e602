package com.elvano.gserver.entity;

/**
 * 角色信息
 */
public class GSGameRole {

    /**
     * The same role fields as GSData, without its device-side times and flags. Here the field
     * names match the getters.
     */
    private String gameId;
    private String opId;
    private String userId;
    private String serverId;
    private String roleId;
    private String roleName;
    /**
     * roleLevel and roleVip read 0 until set, and the String fields read null.
     */
    private int roleLevel;
    private int roleVip;
    private String extend;

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getOpId() {
        return opId;
    }

    public void setOpId(String opId) {
        this.opId = opId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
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
}
