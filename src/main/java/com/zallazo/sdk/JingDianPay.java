/*
 * Payment adapter that hands every pay call to the EldeVex singleton and reports every method name
 * as supported.
 */
package com.zallazo.sdk;

public class JingDianPay implements IPay {
    /**
     * 开始支付
     *
     * @param payParams 支付参数
     */
    @Override
    public void pay(PayParams payParams) {
        EldeVex.getInstance().pay(payParams);
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return true;
    }
}
