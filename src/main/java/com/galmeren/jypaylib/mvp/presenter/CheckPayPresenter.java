/*
 * Pay-check presenter contract: attach or detach a CheckPayView, and check an order's pay state by
 * order id.
 */
package com.galmeren.jypaylib.mvp.presenter;

import com.galmeren.jypaylib.bean.JYPayPluginParam;
import com.galmeren.jypaylib.mvp.view.CheckPayView;

public interface CheckPayPresenter {
    void attachView(CheckPayView checkPayView);
    void detachView();
    void checkPayState(JYPayPluginParam payPluginParam, String order_id);
}
