/*
 * Receives order outcomes from PayOrderPresenterImp: short text plus reply JSON.
 */
package com.galmeren.jypaylib.mvp.view;

public interface PayOrderView {
    void PayOrderSuccess(String msg, String data);
    void PayOrderFailed(String msg, String data);
    void showAppInfo(String msg, String data);
}
