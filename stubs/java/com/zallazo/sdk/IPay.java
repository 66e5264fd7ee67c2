package com.zallazo.sdk;

public interface IPay {
    void pay(PayParams payParams);
    boolean isSupportMethod(String methodName);
}
