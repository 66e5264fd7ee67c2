/*
 * Public payment entry point, a lazily created singleton that implements IPluginPay. The lifecycle
 * calls from onCreate to onDestroy are passed to the PayOrderManager singleton, while the
 * remaining hooks are empty and onBackPressed returns false. pay opens a PayDiaLog through its
 * Builder, and setPayListener stores the listener in PayCallbackManager.
 */
package com.galmeren.jypaypluginlib.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.galmeren.jypaylib.base.IPluginPay;
import com.galmeren.jypaylib.bean.JYPayPluginParam;
import com.galmeren.jypaylib.bean.PayOrderBean;
import com.galmeren.jypaylib.callback.PayCallBack;
import com.galmeren.jypaylib.callback.PayCallbackManager;
import com.galmeren.jypaylib.manager.PayOrderManager;
import com.galmeren.jypaylib.ui.dialog.PayDiaLog;

public class JYPluginPay implements IPluginPay {
    /**
     * volatile so that other threads reading the field without the lock see a fully constructed
     * instance.
     */
    private static volatile JYPluginPay sdkPay;

    public static JYPluginPay getInstance() {
        // The outer check skips locking once the instance exists; the inner check, made while
        // holding the lock, stops two threads that both passed the outer check from each creating
        // one.
        if (sdkPay == null) {
            synchronized (JYPluginPay .class) {
                if (sdkPay == null) {
                    sdkPay = new JYPluginPay() ;
                }
            }
        }
        return sdkPay;
    }
    @Override
    public void onApplicationCreate(Context context) {

    }

    @Override
    public void onCreate(Context context, Bundle savedInstanceState) {
        PayOrderManager.getInstance().onCreate(context, savedInstanceState);
    }

    @Override
    public void onStart(Context context) {
        PayOrderManager.getInstance().onStart(context);
    }

    @Override
    public void onRestart(Context context) {
        PayOrderManager.getInstance().onRestart(context);
    }

    @Override
    public void onResume(Context context) {
        PayOrderManager.getInstance().onResume(context);
    }

    @Override
    public void onPause(Context context) {
        PayOrderManager.getInstance().onPause(context);
    }

    @Override
    public void onStop(Context context) {
        PayOrderManager.getInstance().onStop(context);
    }

    @Override
    public void onDestroy(Context context) {
        PayOrderManager.getInstance().onDestroy(context);
    }

    @Override
    public void onNewIntent(Context context, Intent newIntent) {

    }

    @Override
    public void onSaveInstanceState(Context context, Bundle outState) {

    }

    @Override
    public void onConfigurationChanged(Context context, Configuration newConfig) {

    }

    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public boolean onBackPressed(Context context) {
        // Returns false in every case; back presses are not handled here.
        return false;
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public void pay(Context context, JYPayPluginParam payParam,PayCallBack<PayOrderBean> payOrderBeanPayCallBack) {
        // setpayParam comes before show() because the dialog's onCreate reads the static
        // parameter; the callback is attached after show() returns, while the order request
        // started in onCreate is still waiting for its answer.
        new PayDiaLog.Builder(context).setpayParam(payParam).show().setPayOrderCallBack(payOrderBeanPayCallBack);
    }

    @Override
    public void setPayListener(PayCallBack payListener) {
        PayCallbackManager.getInstance().setPayCallBack(payListener);
    }

}
