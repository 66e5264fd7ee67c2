// SKELETON: generated placeholder, replace with the real implementation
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
    public String getProductName() { return productName; }
    public String getProductDesc() { return productDesc; }
    public String getOrderID() { return orderID; }
    public String getPayNotifyUrl() { return payNotifyUrl; }
    public String getServerId() { return serverId; }
    public String getRoleName() { return roleName; }
    public String getExtension() { return extension; }
}
