// SKELETON: generated placeholder, replace with the real implementation
package com.zallazo.sdk;

public class UserExtraData {
    private int dataType;
    private String roleID;
    private String roleName;
    private String roleLevel;
    private int serverID;
    private String serverName;
    private long roleCreateTime;
    private long roleLevelUpTime;
    public int getDataType() { return dataType; }
    public String getRoleID() { return roleID; }
    public String getRoleName() { return roleName; }
    public String getRoleLevel() { return roleLevel; }
    public int getServerID() { return serverID; }
    public String getServerName() { return serverName; }
    public long getRoleCreateTime() { return roleCreateTime; }
    public long getRoleLevelUpTime() { return roleLevelUpTime; }
}
