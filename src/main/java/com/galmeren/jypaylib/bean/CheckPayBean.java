/*
 * Parsed pay-check reply: a code, plus data carrying pay_status and product_price as ints,
 * readable through getters only.
 */
package com.galmeren.jypaylib.bean;

public class CheckPayBean {
    private int code;
    private DataBean data;
    public int getCode() { return code; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private int pay_status;
        private int product_price;
        public int getPay_status() { return pay_status; }
        public int getProduct_price() { return product_price; }
    }
}
