/*
 * Immutable record of the player's server, role and level, passed to SDKInterface.submitRoleInfo;
 * it exposes no getters.
 */
package com.c3733.sdk.params;

/**
 * 游戏角色信息
 */
public class RoleInfo {
    private final String serverId;
    private final String serverName;
    private final String roleId;
    private final String roleName;
    private final int roleLevel;

    public RoleInfo(String serverId, String serverName, String roleId, String roleName, int roleLevel) {
        this.serverId = serverId;
        this.serverName = serverName;
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
    }
}
