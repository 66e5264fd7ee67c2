/*
 * Parsed pay-URL reply: the server message, and data holding the payment url.
 */
package com.galmeren.jypaylib.bean;

public class PayBean {
    private DataBean data;
    private String message;
    public DataBean getData() { return data; }
    public String getMessage() { return message; }

    public static class DataBean {
        private String url;
        public String getUrl() { return url; }
    }
}
