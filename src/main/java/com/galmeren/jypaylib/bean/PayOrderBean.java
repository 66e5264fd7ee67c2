/*
 * Parsed order reply: the server message, and data holding the order_id and the list of offered
 * pay ways, each a code and a display name. All fields are read-only.
 */
package com.galmeren.jypaylib.bean;

import java.util.List;

public class PayOrderBean {
    private DataBean data;
    private String message;
    public DataBean getData() { return data; }
    public String getMessage() { return message; }

    public static class DataBean {
        private List<WaysBean> ways;
        private String order_id;
        public List<WaysBean> getWays() { return ways; }
        public String getOrder_id() { return order_id; }

        public static class WaysBean {
            private String code;
            private String name;
            public String getCode() { return code; }
            public String getName() { return name; }
        }
    }
}
