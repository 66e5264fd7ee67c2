/*
 * Stand-in for the host's pay interface, which the plug-in's JingDianPay implements.
 */
package com.zallazo.sdk;

public interface IPay {
    void pay(PayParams payParams);
    boolean isSupportMethod(String methodName);
}
