// SKELETON: generated placeholder, replace with the real implementation
package com.galmeren.jysdklib.mvp.user;

import com.galmeren.jypublictoolslib.bean.UserData;

public class UserAccountManager {
    public static UserAccountManager getInstance() { return null; }
    public void exit() {  }
    public static UserData getUserData() { return null; }
}
