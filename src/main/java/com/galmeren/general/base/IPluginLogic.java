/*
 * Declares the contract of a game plug-in: Activity lifecycle hooks and Application hooks, each
 * with the host's Context, plus the SDK operations. Those operations are init, login, logout,
 * payment, role reports, game URL, the floating view, exit and ad flows. Results come back through
 * JYGCallback instead of return values, except for onBackPressed.
 */
package com.galmeren.general.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import com.galmeren.general.callback.JYGCallback;
import com.galmeren.general.model.AdFlowsBean;
import com.galmeren.general.model.JYPayParam;
import com.galmeren.general.model.JYRoleParam;

public interface IPluginLogic {
    /**
     * Each lifecycle hook receives the host's Context in addition to the matching Android
     * callback's arguments.
     */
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
     * The only hook that returns a value; its meaning is left to the implementation.
     */
    boolean onBackPressed(Context context);
    void init(Context context, JYGCallback callback);
    /**
     * Registers the callback for logouts, separately from the callback passed to logout itself.
     */
    void setLogoutCallback(JYGCallback callback);
    void login(Context context, JYGCallback callback);
    void logout(Context context, JYGCallback callback);
    void pay(Context context, JYPayParam payParam);
    /**
     * The second pay overload also takes a callback for the payment's result.
     */
    void pay(Context context, JYPayParam payParam, JYGCallback payCallback);
    void createRole(Context context, JYRoleParam roleParam);
    void enterGame(Context context, JYRoleParam roleParam);
    void roleUpLevel(Context context, JYRoleParam roleParam);
    void getGameUrl(Context context, JYGCallback callback);
    /**
     * Application-level hooks, distinct from the activity lifecycle hooks above.
     */
    void onApplicationCreate(Context context);
    void onApplicationTerminate(Context context);
    /**
     * The floating view is initialised, attached and detached through three separate calls.
     */
    void initEnFloating(Context context);
    void attachEnFloating(Context context);
    void detachEnFloating(Context context);
    void exitGame(Context context, JYGCallback exitCallback);
    void adFlows(Context context, AdFlowsBean adFlowsBean, JYRoleParam roleParam);
}
