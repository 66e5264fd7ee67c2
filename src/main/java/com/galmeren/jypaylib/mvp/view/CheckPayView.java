/*
 * Receives pay-check results, failures and app info, each as text plus data.
 */
package com.galmeren.jypaylib.mvp.view;

public interface CheckPayView {
    void checkPayStateSuccess(String msg, String data);
    void checkPayStateFailed(String msg, String data);
    void showAppInfo(String msg, String data);
}
