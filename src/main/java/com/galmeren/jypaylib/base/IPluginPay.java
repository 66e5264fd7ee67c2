/*
 * Contract of a pay plug-in: it forwards application-create and Activity lifecycle events,
 * including saved state, configuration changes, results and back presses, then offers init and
 * pay. pay takes JYPayPluginParam and answers on a PayCallBack typed to the PayOrderBean order
 * reply, while setPayListener registers a separate untyped listener.
 */
package com.galmeren.jypaylib.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import com.galmeren.jypaylib.bean.JYPayPluginParam;
import com.galmeren.jypaylib.bean.PayOrderBean;
import com.galmeren.jypaylib.callback.PayCallBack;

public interface IPluginPay {
    void onApplicationCreate(Context context);
    void onCreate(Context context, Bundle savedInstanceState);
    void onStart(Context context);
    void onRestart(Context context);
    void onResume(Context context);
    void onPause(Context context);
    void onStop(Context context);
    void onDestroy(Context context);
    void onNewIntent(Context context, Intent newIntent);
    void onSaveInstanceState(Context context, Bundle outState);
    void onConfigurationChanged(Context context, Configuration newConfig);
    void onActivityResult(Context context, int requestCode, int resultCode, Intent data);
    /**
     * Returns a boolean to its caller, unlike every other hook here.
     */
    boolean onBackPressed(Context context);
    void init(Context context);
    void pay(Context context, JYPayPluginParam payParam, PayCallBack<PayOrderBean> payOrderBeanPayCallBack);
    void setPayListener(PayCallBack payListener);
}
