/*
 * The pay plug-in's request form: JYPayParam's order, product and role fields plus an access
 * token, all strings. PayOrderPresenterImp nests the token and product fields under "params" and
 * the role fields under "role". PayPresenterImp reuses only the token and role fields, alongside
 * an order id and a pay way.
 */
package com.galmeren.jypaylib.bean;

public class JYPayPluginParam {
    /**
     * Goes out as access_token in both the order and pay-URL requests.
     */
    private String access_token;
    private String cp_order_sn;
    private String product_id;
    private String product_name;
    /**
     * Sent unchanged as a string; nothing in the pay presenters parses it.
     */
    private String product_price;
    private String product_desc;
    private String role_id;
    /**
     * A string, as in JYPayParam, and sent as such in the role map.
     */
    private String role_level;
    private String role_name;
    private String role_server_id;
    private String role_server_name;
    /**
     * Fields start null, and a null value is still put into the request maps.
     */
    public JYPayPluginParam() {}
    public void setAccess_token(String accessToken) { this.access_token = accessToken; }
    public void setCp_order_sn(String cpOrderSn) { this.cp_order_sn = cpOrderSn; }
    public void setProduct_id(String productId) { this.product_id = productId; }
    public void setProduct_name(String productName) { this.product_name = productName; }
    public void setProduct_price(String productPrice) { this.product_price = productPrice; }
    public void setProduct_desc(String productDesc) { this.product_desc = productDesc; }
    public void setRole_id(String roleId) { this.role_id = roleId; }
    public void setRole_level(String roleLevel) { this.role_level = roleLevel; }
    public void setRole_name(String roleName) { this.role_name = roleName; }
    public void setRole_server_id(String serverId) { this.role_server_id = serverId; }
    public void setRole_server_name(String serverName) { this.role_server_name = serverName; }
    public String getAccess_token() { return access_token; }
    public String getCp_order_sn() { return cp_order_sn; }
    public String getProduct_id() { return product_id; }
    public String getProduct_name() { return product_name; }
    public String getProduct_desc() { return product_desc; }
    public String getProduct_price() { return product_price; }
    public String getRole_id() { return role_id; }
    public String getRole_name() { return role_name; }
    public String getRole_level() { return role_level; }
    public String getRole_server_id() { return role_server_id; }
    public String getRole_server_name() { return role_server_name; }
}
