/*
 * Holds the logged-in account in a static field behind a lazily created singleton.
 */
package com.galmeren.jysdklib.mvp.user;

import com.galmeren.jypublictoolslib.bean.UserData;
import com.galmeren.jypublictoolslib.datastore.LocalDataStore;

/**
 * 当前登录的账号：登录成功时保存，退出登录时清除（本地保存的账号保留，只忘记 token）。
 */
public class UserAccountManager {
    private static volatile UserAccountManager userAccountManager;
    /**
     * Static, so every caller shares one value; getUserData returns null before login and after
     * exit.
     */
    private static UserData userData;

    /**
     * Double-checked locking on the volatile field creates one instance even when the first calls
     * run at the same time.
     */
    public static UserAccountManager getInstance() {
        if (userAccountManager == null) {
            synchronized (UserAccountManager.class) {
                if (userAccountManager == null) {
                    userAccountManager = new UserAccountManager();
                }
            }
        }
        return userAccountManager;
    }

    public static UserData getUserData() {
        return userData;
    }

    public void setUserData(UserData data) {
        userData = data;
    }

    public void exit() {
        userData = null;
        LocalDataStore.clearLastLoginToken();
    }
}
