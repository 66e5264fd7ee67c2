/*
 * Stand-in for the host's pay parameters: what the game fills in for one purchase. The price is
 * in fen.
 */
package com.zallazo.sdk;

public class PayParams {
    private double price;
    private String productName;
    private String productDesc;
    private String orderID;
    private String payNotifyUrl;
    private String serverId;
    private String roleName;
    private String extension;

    public double getPrice() { return price; }
    public void setPrice(double price) { this.price = price; }
    public String getProductName() { return productName; }
    public void setProductName(String productName) { this.productName = productName; }
    public String getProductDesc() { return productDesc; }
    public void setProductDesc(String productDesc) { this.productDesc = productDesc; }
    public String getOrderID() { return orderID; }
    public void setOrderID(String orderID) { this.orderID = orderID; }
    public String getPayNotifyUrl() { return payNotifyUrl; }
    public void setPayNotifyUrl(String payNotifyUrl) { this.payNotifyUrl = payNotifyUrl; }
    public String getServerId() { return serverId; }
    public void setServerId(String serverId) { this.serverId = serverId; }
    public String getRoleName() { return roleName; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public String getExtension() { return extension; }
    public void setExtension(String extension) { this.extension = extension; }
}
