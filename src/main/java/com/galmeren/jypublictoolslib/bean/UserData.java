/*
 * Holds one account's id, user name, nickname, mobile phone and access token, with plain getters
 * and setters that check nothing; BindPresenterImp updates the phone here after a successful bind.
 */
package com.galmeren.jypublictoolslib.bean;

public class UserData {
    private String user_id;
    private String user_name;
    private String nick_name;
    private String mobile_phone;
    private String access_token;
    /**
     * Every field starts as null until its setter is called.
     */
    public UserData() {}
    public String getUser_id() { return user_id; }
    public String getUser_name() { return user_name; }
    public String getNick_name() { return nick_name; }
    public String getMobile_phone() { return mobile_phone; }
    public String getAccess_token() { return access_token; }
    public void setUser_id(String userId) { this.user_id = userId; }
    public void setUser_name(String userName) { this.user_name = userName; }
    public void setNick_name(String nickName) { this.nick_name = nickName; }
    public void setMobile_phone(String mobilePhone) { this.mobile_phone = mobilePhone; }
    public void setAccess_token(String accessToken) { this.access_token = accessToken; }
}
