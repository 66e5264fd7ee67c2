package com.galmeren.jypaylib.callback;

/**
 * Keeps the game's pay listener (JYPluginPay.setPayListener) for PayOrderManager, which reports
 * the checked pay state to it.
 */
public class PayCallbackManager {
    /**
     * Double-checked locking: volatile keeps another thread from seeing a half-built instance.
     */
    private static volatile PayCallbackManager payCallbackManager;
    private PayCallBack payCallBack;

    public static PayCallbackManager getInstance() {
        if (payCallbackManager == null) {
            synchronized (PayCallbackManager.class) {
                if (payCallbackManager == null) {
                    payCallbackManager = new PayCallbackManager();
                }
            }
        }
        return payCallbackManager;
    }

    /**
     * Holds one listener at a time, and a new one replaces the old. getPayCallBack gives null
     * until one is set.
     */
    public void setPayCallBack(PayCallBack payCallBack) {
        this.payCallBack = payCallBack;
    }

    public PayCallBack getPayCallBack() {
        return payCallBack;
    }
}
