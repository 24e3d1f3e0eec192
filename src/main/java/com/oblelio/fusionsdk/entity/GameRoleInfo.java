/*
 * Describes a player's game role as a mutable bean of role, family, server and social fields. The
 * COMMIT_ constants give the values meant for dataType, which names the kind of event being
 * reported. The constructor gives every field a non-null default, so a new object can be read at
 * once, and only a setter passed null can bring a null back. friendList is handed out and stored
 * by reference, so changes made through the getter change this object.
 */
package com.oblelio.fusionsdk.entity;

import org.json.JSONArray;

public class GameRoleInfo {
    /**
     * The COMMIT_ codes cover 0 to 6 with no gaps, each used once, though they are declared out of
     * numeric order.
     */
    public static final int COMMIT_CHANGE_NAME = 6;
    public static final int COMMIT_CREATE_ROLE = 1;
    public static final int COMMIT_LEVEL_UP = 2;
    public static final int COMMIT_LOGIN = 3;
    public static final int COMMIT_LOGOUT = 4;
    public static final int COMMIT_REGISTER = 5;
    public static final int COMMIT_SELECT_SERVER = 0;
    /**
     * Counts and IDs such as coinNum, familyId, familyRoleId, roleCategoryId and rolePower are
     * held as strings, so their defaults are the text "0", not numbers.
     */
    private String coinNum;
    private long createRoleTime;
    private int dataType;
    private String extras;
    private String familyId;
    private String familyName;
    private String familyRoleId;
    private String familyRoleName;
    /**
     * A JSON array rather than a Java list, so entries can be of any JSON type.
     */
    private JSONArray friendList;
    private String gameName;
    private long levelupTime;
    private String roleCategory;
    private String roleCategoryId;
    private String roleGender;
    private String roleID;
    private int roleLevel;
    private String roleName;
    private String rolePower;
    private int serverID;
    private String serverName;
    private int vipLevel;

    /**
     * The only non-empty defaults are roleLevel 1, serverID 1 with serverName "S1", and the
     * escaped text for gender and family role.
     */
    public GameRoleInfo() {
        this.roleID = "";
        this.roleName = "";
        this.roleLevel = 1;
        this.vipLevel = 0;
        this.familyName = "";
        this.familyId = "0";
        this.coinNum = "0";
        // 0 equals COMMIT_SELECT_SERVER, so an object whose type is never set is treated as a
        // server selection.
        this.dataType = 0;
        this.extras = "";
        this.roleCategory = "";
        this.gameName = "";
        // The non-ASCII defaults are written as Unicode escapes, so the source compiles the same
        // under any file encoding.
        this.roleGender = "\u65e0";
        this.rolePower = "0";
        this.familyRoleId = "0";
        this.familyRoleName = "\u666e\u901a\u6210\u5458";
        this.roleCategoryId = "0";
        // Each instance gets its own empty array, so two objects never share a friend list by
        // default.
        this.friendList = new JSONArray();
        this.createRoleTime = 0;
        this.levelupTime = 0;
        // The ID and name are set separately, and no setter keeps them consistent with each other.
        this.serverID = 1;
        this.serverName = "S1";
    }

    public String getCoinNum() {
        return this.coinNum;
    }

    public long getCreateRoleTime() {
        return this.createRoleTime;
    }

    public int getDataType() {
        return this.dataType;
    }

    public String getExtras() {
        return this.extras;
    }

    public String getFamilyId() {
        return this.familyId;
    }

    public String getFamilyName() {
        return this.familyName;
    }

    public String getFamilyRoleId() {
        return this.familyRoleId;
    }

    public String getFamilyRoleName() {
        return this.familyRoleName;
    }

    /**
     * Returns the held array itself, not a copy, so adding entries to it changes this role.
     */
    public JSONArray getFriendList() {
        return this.friendList;
    }

    public String getGameName() {
        return this.gameName;
    }

    public long getLevelupTime() {
        return this.levelupTime;
    }

    public String getRoleCategory() {
        return this.roleCategory;
    }

    public String getRoleCategoryId() {
        return this.roleCategoryId;
    }

    public String getRoleGender() {
        return this.roleGender;
    }

    public String getRoleID() {
        return this.roleID;
    }

    public int getRoleLevel() {
        return this.roleLevel;
    }

    public String getRoleName() {
        return this.roleName;
    }

    public String getRolePower() {
        return this.rolePower;
    }

    public int getServerID() {
        return this.serverID;
    }

    public String getServerName() {
        return this.serverName;
    }

    public int getVipLevel() {
        return this.vipLevel;
    }

    public void setCoinNum(String coinNum) {
        this.coinNum = coinNum;
    }

    public void setCreateRoleTime(long createRoleTime) {
        this.createRoleTime = createRoleTime;
    }

    /**
     * Any int is accepted; nothing here checks it against the COMMIT_ codes.
     */
    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setExtras(String extras) {
        this.extras = extras;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public void setFamilyRoleId(String familyRoleId) {
        this.familyRoleId = familyRoleId;
    }

    public void setFamilyRoleName(String familyRoleName) {
        this.familyRoleName = familyRoleName;
    }

    /**
     * Stores the caller's array by reference; passing null makes getFriendList return null.
     */
    public void setFriendList(JSONArray friendList) {
        this.friendList = friendList;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setLevelupTime(long levelupTime) {
        this.levelupTime = levelupTime;
    }

    public void setRoleCategory(String roleCategory) {
        this.roleCategory = roleCategory;
    }

    public void setRoleCategoryId(String roleCategoryId) {
        this.roleCategoryId = roleCategoryId;
    }

    public void setRoleGender(String roleGender) {
        this.roleGender = roleGender;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRolePower(String rolePower) {
        this.rolePower = rolePower;
    }

    public void setServerID(int serverID) {
        this.serverID = serverID;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }
}
