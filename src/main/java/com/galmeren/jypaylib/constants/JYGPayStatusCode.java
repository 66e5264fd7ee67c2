/*
 * Integer codes for payment results; the CHECK_PAY_SATE pair uses the opposite values, 1 for
 * success and 0 for failure, from the PAY and PAY_SATE pairs.
 */
package com.galmeren.jypaylib.constants;

/*****************************************************************************
 * Description ：支付的状态 成功和失败
 *****************************************************************************/
public final class JYGPayStatusCode {
    public static final int PAY_SUCCESS = 0; // 支付成功
    public static final int PAY_FAILURE = 1; // 支付失败
    public static final int CHECK_PAY_SATE_SUCCESS = 1;
    public static final int CHECK_PAY_SATE_FAILURE = 0;
    public static final int PAY_SATE_SUCCESS = 0;
    public static final int PAY_SATE_FAILURE = 1;

}
