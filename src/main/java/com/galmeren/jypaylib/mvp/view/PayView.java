/*
 * Receives pay-URL outcomes from PayPresenterImp: short text plus reply JSON.
 */
package com.galmeren.jypaylib.mvp.view;

public interface PayView {
    void getPaySuccess(String msg, String data);
    void getPayFailed(String msg, String data);
}
