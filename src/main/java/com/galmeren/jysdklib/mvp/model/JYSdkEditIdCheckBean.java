/*
 * Gson target holding a reply's data object with real_name_auth and age; a missing field reads as
 * 0.
 */
package com.galmeren.jysdklib.mvp.model;

public class JYSdkEditIdCheckBean {
    private DataBean data;
    public DataBean getData() { return data; }

    public static class DataBean {
        private int real_name_auth;
        private int age;
        public int getReal_name_auth() { return real_name_auth; }
        public int getAge() { return age; }
    }
}
