/*
 * Role snapshot that JYGLogicImp sends as a role log on create, enter and level-up, and then
 * passes to the account plug-in.
 */
package com.galmeren.general.model;

public class JYRoleParam {
    private String role_id;
    private String role_name;
    /**
     * Held as an int, so it defaults to 0 when never set, while the string fields default to null.
     */
    private int role_level;
    private String role_server_id;
    private String role_server_name;
    public JYRoleParam() {}
    public void setRole_id(String roleId) { this.role_id = roleId; }
    public void setRole_name(String roleName) { this.role_name = roleName; }
    public void setRole_level(int roleLevel) { this.role_level = roleLevel; }
    public void setRole_server_id(String serverId) { this.role_server_id = serverId; }
    public void setRole_server_name(String serverName) { this.role_server_name = serverName; }
    public String getRole_id() { return role_id; }
    public String getRole_name() { return role_name; }
    public int getRole_level() { return role_level; }
    public String getRole_server_id() { return role_server_id; }
    public String getRole_server_name() { return role_server_name; }
}
