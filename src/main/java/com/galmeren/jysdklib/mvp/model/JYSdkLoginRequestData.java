/*
 * Carries login input: user_id and token for token login, userName and passWord for password
 * login. Each setter returns this so calls can be chained.
 */
package com.galmeren.jysdklib.mvp.model;

public class JYSdkLoginRequestData {
    /**
     * Fields that are never set stay null; each presenter call reads only the pair its login type
     * needs.
     */
    private String user_id;
    private String token;
    private String userName;
    private String passWord;
    public JYSdkLoginRequestData() {}
    public JYSdkLoginRequestData setUser_id(String userId) { this.user_id = userId; return this; }
    public JYSdkLoginRequestData setToken(String token) { this.token = token; return this; }
    public JYSdkLoginRequestData setUserName(String userName) { this.userName = userName; return this; }
    public JYSdkLoginRequestData setPassWord(String passWord) { this.passWord = passWord; return this; }
    public String getUser_id() { return user_id; }
    public String getToken() { return token; }
    public String getUserName() { return userName; }
    public String getPassWord() { return passWord; }
}
