// SKELETON: generated placeholder, replace with the real implementation
package com.zallazo.sdk;

import android.app.Activity;

public class OnlySDK {
    public static OnlySDK getInstance() { return null; }
    public Activity getContext() { return null; }
    public void onResult(int code, String msg) {  }
    public void setActivityCallback(ActivityCallbackAdapter callback) {  }
    public void onLoginResult(String loginJson) {  }
    public void onLogout() {  }
}
