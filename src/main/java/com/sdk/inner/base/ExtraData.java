/*
 * Carries one game or role event report as plain strings. The no-argument form is filled field by
 * field through the setters, while the 10-argument constructor stores other kinds of values in the
 * server and role fields. One getter may therefore return either kind of value, depending on how
 * the object was built. Nothing validates or converts the values.
 */
package com.sdk.inner.base;

/**
 * A game or role event. The game fills it through the setters (PlatformBaishe); GameSdkManager
 * builds the report with the player's account through the 10-argument constructor, whose values
 * land on the same fields.
 */
public class ExtraData {
    /**
     * The event id. Only setType sets it, so it stays null after the 10-argument constructor.
     */
    private String type;
    private String accountId;
    private String event;
    private String accountName;
    private String serverID;
    private String serverName;
    private String roleID;
    private String roleName;
    private String roleLV;
    private String rechargeLV;
    private String extendstr;

    public ExtraData() {
    }

    /**
     * Maps by position onto the shared fields: mapName to serverName, level to roleLV, positionX
     * to serverID, positionY to roleID, career to roleName, balance to extendstr and vipLevel to
     * rechargeLV. type is left null.
     */
    public ExtraData(String accountId, String event, String accountName, String mapName, String level,
                     String positionX, String positionY, String career, String balance, String vipLevel) {
        this.accountId = accountId;
        this.event = event;
        this.accountName = accountName;
        this.serverName = mapName;
        this.roleLV = level;
        this.serverID = positionX;
        this.roleID = positionY;
        this.roleName = career;
        this.extendstr = balance;
        this.rechargeLV = vipLevel;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * accountId, event and accountName have no setters, so they stay null unless the 10-argument
     * constructor ran.
     */
    public String getAccountId() {
        return accountId;
    }

    public String getEvent() {
        return event;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLV() {
        return roleLV;
    }

    public void setRoleLV(String roleLV) {
        this.roleLV = roleLV;
    }

    public String getRechargeLV() {
        return rechargeLV;
    }

    public void setRechargeLV(String rechargeLV) {
        this.rechargeLV = rechargeLV;
    }

    public String getExtendstr() {
        return extendstr;
    }

    public void setExtendstr(String extendstr) {
        this.extendstr = extendstr;
    }
}
