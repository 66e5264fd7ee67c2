/*
 * Contract of a statistics back end: setup in three steps (initMediaPluginlib, initOnApplication,
 * initMedia), account events, payment start and finish, named game events, login and register
 * screen events that carry JSON strings, and Activity lifecycle hooks that take no Context.
 * Amounts are floats with a currency code beside them.
 */
package com.galmeren.general.base;

import android.content.Context;
import android.os.Bundle;
import com.galmeren.general.model.JYPayParam;
import com.galmeren.general.model.JYRoleParam;

public interface IStatistics {
    void initMediaPluginlib(Context context);
    void initOnApplication(Context context);
    void initMedia(Context context);
    void setRegisterWithAccountID(String accountId);
    void setLoginSuccessBusiness(String accountId);
    void setPaymentStart(String productName, String productID, String currencyType, float currencyAmount);
    void setPayment(String productName, String productID, String currencyType, float currencyAmount);
    /**
     * Events are keyed by a point id string; setGameEvent also carries the role they concern.
     */
    void setGameEvent(JYRoleParam param, String pointid);
    void setEvent(String pointid);
    void setGamePaymentStart(JYRoleParam param, JYPayParam jyPayParam, String productName, String productID, String currencyType, float currencyAmount, float virtualCoinAmount, String iapName, int iapAmount);
    void setGamePayment(JYRoleParam param, JYPayParam jyPayParam, String productName, String productID, String currencyType, float currencyAmount, float virtualCoinAmount, String iapName, int iapAmount);
    void exitSdk();
    void onResume();
    void onStop();
    void onCreate(Bundle savedInstanceState);
    void onStart();
    void onPause();
    void onDestroy();
    void onRestart();
    void onLoginInter(String json);
    void onLoginBtn(String json);
    void onRegisterInter(String json);
    void onRegisterBtn(String json);
}
