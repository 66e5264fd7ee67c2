/*
 * Callbacks for a verification code request's result, plus a general info message.
 */
package com.galmeren.jysdklib.mvp.view;

public interface VerificationCodeView {
    void getCodeSuccess(String msg, String data);
    void getCodeFailed(String msg, String data);
    void showAppInfo(String msg, String data);
}
