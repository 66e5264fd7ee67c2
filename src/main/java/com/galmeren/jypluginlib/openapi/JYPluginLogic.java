/*
 * Connects a game to the SDK. Lifecycle events go to the JYPluginPay singleton, while account and
 * payment calls go to GameSdkLogic. init must run before the rest, because it sets up GameSdkLogic
 * and JYPluginPay, registers this object as JYPluginPay's pay listener and registers the
 * anti-addiction receiver, which onDestroy unregisters. A payment result arrives in callback(): on
 * code 0 it parses the response as a JYPayParam, reports the price divided by 100 to StaPublic and
 * sends a "media_purchase" log. It then passes the code on to the callback stored by the
 * three-argument pay. The floating view is attached in onResume only while JYSDKConfig.IS_LOGIN is
 * set, and it is detached in logout.
 */
package com.galmeren.jypluginlib.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.galmeren.general.base.IPluginLogic;
import com.galmeren.general.callback.JYGCallback;
import com.galmeren.general.model.AdFlowsBean;
import com.galmeren.general.model.JYPayParam;
import com.galmeren.general.model.JYRoleParam;
import com.galmeren.jygeneralimp.api.StaPublic;
import com.galmeren.jygeneralimp.config.JYSDKConfig;
import com.galmeren.jygeneralimp.mvp.Imp.LogPresenterImp;
import com.galmeren.jypaylib.callback.PayCallBack;
import com.galmeren.jypaypluginlib.openapi.JYPluginPay;
import com.galmeren.jypublictoolslib.bean.UserData;
import com.galmeren.jypublictoolslib.http.HandleResponse;
import com.galmeren.jypublictoolslib.datastore.LocalDataStore;
import com.galmeren.jypublictoolslib.utils.LogUtil;
import com.galmeren.jypublictoolslib.utils.ToastUtil;
import com.galmeren.jypublictoolslib.utils.gson.GsonUtils;
import com.galmeren.jysdklib.GameSdkLogic;
import com.galmeren.jysdklib.broadcast.AntiAddictionBroadcast;
import com.galmeren.jysdklib.callback.CallbackManager;
import com.galmeren.jysdklib.ui.enfloatview.FloatingView;

public class JYPluginLogic implements IPluginLogic, PayCallBack<String> {

    /**
     * Declared volatile so that the double-checked locking in getInstance cannot publish a partly
     * built instance to another thread.
     */
    private static volatile JYPluginLogic sdkLogic;
    /**
     * Holds the callback given to the last three-argument pay. Only that method replaces it and
     * nothing clears it, so later two-argument pay results also reach it.
     */
    private JYGCallback mPayJyCallback;

    /**
     * Checks for an instance without locking, then checks again inside the lock, so at most one
     * instance is created even when threads race on the first call.
     */
    public static JYPluginLogic getInstance() {

        if (sdkLogic == null) {

            synchronized (JYPluginLogic.class) {

                if (sdkLogic == null) {
                    sdkLogic = new JYPluginLogic();
                }
            }
        }

        return sdkLogic;
    }

    @Override
    public void onCreate(final Context context, final Bundle savedInstanceState) {

        JYPluginPay.getInstance().onCreate(context, savedInstanceState);
    }

    @Override
    public void onStart(Context context) {

        JYPluginPay.getInstance().onStart(context);
    }

    @Override
    public void onRestart(Context context) {

        JYPluginPay.getInstance().onRestart(context);
    }

    @Override
    public void onResume(final Context context) {

        JYPluginPay.getInstance().onResume(context);
        // The view is attached to GameSdkLogic's stored context rather than to the context passed
        // in, and the cast requires that stored context to be an Activity.
        if (JYSDKConfig.IS_LOGIN) {
            FloatingView.get()
                    .attach((Activity) GameSdkLogic.getInstance().getContext());
        }
    }

    @Override
    public void onPause(Context context) {

        JYPluginPay.getInstance().onPause(context);
    }

    @Override
    public void onStop(Context context) {

        JYPluginPay.getInstance().onStop(context);
    }

    @Override
    public void onDestroy(Context context) {

        JYPluginPay.getInstance().onDestroy(context);
        // Undoes the registerReceiver call made in init.
        AntiAddictionBroadcast.getInstance().unregisterReceiver(context);
    }

    @Override
    public void onNewIntent(Context context, Intent newIntent) {

        JYPluginPay.getInstance().onNewIntent(context, newIntent);
    }

    @Override
    public void onSaveInstanceState(Context context, Bundle outState) {

    }

    @Override
    public void onConfigurationChanged(Context context, Configuration newConfig) {

    }

    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {

        JYPluginPay.getInstance().onActivityResult(context, requestCode, resultCode, data);

    }

    @Override
    public boolean onBackPressed(Context context) {

        return false;
    }

    @Override
    public void init(Context context, JYGCallback callback) {

        // GameSdkLogic is set up first, since its context is later used for the floating view and
        // for the purchase log.
        GameSdkLogic.getInstance().init(context, callback);
        GameSdkLogic.getInstance().initEnFloatview(context);
        JYPluginPay.getInstance().init(context);
        // After this, JYPluginPay's payment results come back through callback(int, String) below.
        JYPluginPay.getInstance().setPayListener(this);
        AntiAddictionBroadcast.getInstance().registerReceiver(context);
    }

    /**
     * 支付回调
     *
     * @param code
     * @param response
     */
    @Override
    public void callback(int code, String response) {
        LogUtil.d("===========callback:" + response);
        // Only code 0 is treated as a completed payment; for any other code, only the stored
        // callback below is notified.
        if (code == 0) {
            final JYPayParam payParam = GsonUtils.fromJson(response, JYPayParam.class);
            // product_price must be an integer string. The amount is divided by 100 with integer
            // division, so "650" is reported as 6 and "99" as 0.
            int amount = Integer.parseInt(payParam.getProduct_price());
            System.out.println("================pay amount:" + (amount / 100));
            StaPublic.getInstance().setGamePayment(null, payParam, null, null, "", 1f, 1f, null, amount / 100);
            // The log result is only checked and written to the log; it does not change what the
            // stored pay callback receives.
            new LogPresenterImp().sendLog(GameSdkLogic.getInstance().getContext(), "media_purchase", null, new JYGCallback<String>() {
                @Override
                public void callback(int code, String response) {
                    int result = HandleResponse.handleCode(response);
                    if (result == 0) {
                        LogUtil.d("===== media_purchase success");
                    } else {
                        LogUtil.d("===== media_purchase failure");
                    }
                }
            });
        }

        // The code is passed on whether the payment succeeded or not, and the response text is
        // replaced by an empty string.
        if (mPayJyCallback != null) {
            mPayJyCallback.callback(code, "");
        }
    }

    @Override
    public void setLogoutCallback(JYGCallback callback) {

        CallbackManager.setLogoutCallBack(callback);

    }

    @Override
    public void login(Context context, JYGCallback callback) {

        // The login callback is stored first, so it is already in place when either login path
        // below reports back.
        CallbackManager.setLoginCallBack(callback);
        UserData userData = LocalDataStore.getLastLoginUser();
        // getLastLoginUser returns an empty UserData rather than null. A saved user whose token
        // has been cleared by clearLastLoginToken therefore falls through to the full login.
        if (userData != null && !TextUtils.isEmpty(userData.getUser_id())
                && !TextUtils.isEmpty(userData.getAccess_token())) {
            GameSdkLogic.getInstance().tokenLogin(context, userData.getUser_id(), userData.getAccess_token());
        } else {
            GameSdkLogic.getInstance().login(context);
        }
    }

    @Override
    public void logout(Context context, JYGCallback callback) {
        GameSdkLogic.getInstance().logout(context, callback);
        // Detaches from the same stored context that onResume attaches to, and needs that context
        // to be an Activity.
        FloatingView.get()
                .detach((Activity) GameSdkLogic.getInstance().getContext());

    }

    @Override
    public void pay(Context context, JYPayParam payParam) {

        // When not logged in, only a toast asking the player to log in again is shown, and neither
        // GameSdkLogic nor the stored pay callback is called.
        if (!JYSDKConfig.IS_LOGIN) {
            ToastUtil.showShort("请重新登录再试");
            return;
        }
        GameSdkLogic.getInstance().pay(context, payParam);
    }

    @Override
    public void pay(Context context, JYPayParam payParam, JYGCallback payCallback) {

        // The callback is stored before the login check, so it is kept even when that check stops
        // the payment.
        mPayJyCallback = payCallback;
        pay(context, payParam);
    }

    @Override
    public void createRole(Context context, JYRoleParam roleParam) {

    }

    @Override
    public void enterGame(Context context, JYRoleParam roleParam) {

    }

    @Override
    public void roleUpLevel(Context context, JYRoleParam roleParam) {

    }

    @Override
    public void getGameUrl(Context context, JYGCallback callback) {
    }

    @Override
    public void onApplicationCreate(Context context) {
        JYPluginPay.getInstance().onApplicationCreate(context);
    }

    @Override
    public void onApplicationTerminate(Context context) {

    }

    @Override
    public void initEnFloating(Context context) {

    }

    @Override
    public void attachEnFloating(Context context) {

    }

    @Override
    public void detachEnFloating(Context context) {

    }

    @Override
    public void exitGame(Context context, JYGCallback exitCallback) {

        GameSdkLogic.getInstance().showExitDialog(context, exitCallback);
    }

    @Override
    public void adFlows(Context context, AdFlowsBean adFlowsBean, JYRoleParam roleParam) {

    }
}
