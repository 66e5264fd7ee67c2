/*
 * Gson target for the login reply: code, message and a data object holding the account and its
 * tokens. LoginPresenterImp copies user_id, the names, the phone and access_token into UserData.
 */
package com.galmeren.jysdklib.mvp.model;

public class JYSdkLoginBean {
    /**
     * The field names must match the reply's JSON keys, because Gson fills them by reflection and
     * there are no setters.
     */
    private int code;
    private String message;
    private DataBean data;
    public int getCode() { return code; }
    public String getMessage() { return message; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private String oauth_token;
        private String access_token;
        private String user_id;
        private int is_real_name_auth;
        private String mobile_phone;
        private String user_name;
        private String nick_name;
        public String getOauth_token() { return oauth_token; }
        public String getAccess_token() { return access_token; }
        public String getUser_id() { return user_id; }
        public int getIs_real_name_auth() { return is_real_name_auth; }
        public String getMobile_phone() { return mobile_phone; }
        public String getUser_name() { return user_name; }
        public String getNick_name() { return nick_name; }
    }
}
