package com.zallazo.sdk;

public class JingDianPay implements IPay {
    /**
     * 开始支付
     *
     * @param mPayParams 支付参数
     */
    @Override
    public void pay(PayParams mPayParams) {
        EldeVex.getInstance().pay(mPayParams);
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return true;
    }
}
