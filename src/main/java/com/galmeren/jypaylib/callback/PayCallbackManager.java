// SKELETON: generated placeholder, replace with the real implementation
package com.galmeren.jypaylib.callback;

public class PayCallbackManager {
    public static PayCallbackManager getInstance() { return null; }
    public void setPayCallBack(PayCallBack payCallBack) {  }
    public PayCallBack getPayCallBack() { return null; }
}
