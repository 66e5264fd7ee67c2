/*
 * Routes each game-facing call to one account plug-in, created by class name in onCreate, and
 * mirrors lifecycle, login, pay and exit events to the statistics side through StaPublic. onCreate
 * must run first, since it loads the settings and sets pluginLogic, which every other public
 * instance method uses. init fetches the SDK config. A successful login may then start a static
 * main-thread timer that polls the server with JYSDKConfig.Token and broadcasts each answer inside
 * the app, and logout stops that timer.
 */
package com.galmeren.jygeneralimp.api;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.galmeren.general.base.IPluginLogic;
import com.galmeren.general.callback.JYGCallback;
import com.galmeren.general.model.JYPayParam;
import com.galmeren.general.model.JYRoleParam;
import com.galmeren.jygeneralimp.config.JYSDKConfig;
import com.galmeren.jygeneralimp.http.HandleConfig;
import com.galmeren.jygeneralimp.mvp.Imp.LogPresenterImp;
import com.galmeren.jygeneralimp.tools.JYFactory;
import com.galmeren.jypublictoolslib.common.Common;
import com.galmeren.jypublictoolslib.config.HttpUrlConstants;
import com.galmeren.jypublictoolslib.config.LoadConfig;
import com.galmeren.jypublictoolslib.http.HandleResponse;
import com.galmeren.jypublictoolslib.http.HttpRequestUtil;
import com.galmeren.jypublictoolslib.param.ParamHelper;
import com.galmeren.jypublictoolslib.utils.JYLogUtil;

import java.io.IOException;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * The JY SDK's facade: fetches the config, drives the account plug-in named in the settings
 * (LoadConfig.JY_PLUGIN_LOGIC) and the statistics plug-ins (StaPublic), sends the role logs and
 * runs the online timer of the anti-addiction rules.
 */
public class JYGLogicImp {
    /** How often the online timer asks the server, in ms. */
    public static final long TIMER_PERIOD = 60 * 1000;

    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built instance.
     */
    private static volatile JYGLogicImp jygLogicImp;
    /**
     * Bound to the main looper, so the timer task runs on the main thread whichever thread starts
     * it.
     */
    private static final Handler timerHandler = new Handler(Looper.getMainLooper());
    /**
     * Cleared by stopTimer, so that a check answered after the stop is dropped instead of
     * broadcast.
     */
    private static boolean timerRunning = false;
    /**
     * Null until onCreate creates it from LoadConfig.JY_PLUGIN_LOGIC.
     */
    private IPluginLogic pluginLogic;

    public static JYGLogicImp getInstance() {
        if (jygLogicImp == null) {
            synchronized (JYGLogicImp.class) {
                if (jygLogicImp == null) {
                    jygLogicImp = new JYGLogicImp();
                }
            }
        }
        return jygLogicImp;
    }

    private JYGLogicImp() {
    }

    public void onCreate(Context context, Bundle savedInstanceState) {
        // Stores the application first; checkOnlineTime later reads it back to send its broadcast.
        Common.getInstance().setApplication((Application) context.getApplicationContext());
        // Loads the settings before the plug-in is created, since its class name comes from them.
        LoadConfig.load(context);
        // The setting must name a loadable IPluginLogic class: JYFactory returns null otherwise,
        // and the next line would throw.
        pluginLogic = (IPluginLogic) JYFactory.newPluginNoParam(LoadConfig.JY_PLUGIN_LOGIC);
        pluginLogic.onCreate(context, savedInstanceState);
        StaPublic.getInstance().initOnApplication(context);
        StaPublic.getInstance().onCreate(savedInstanceState);
    }

    /**
     * Fetches the config; on success fills JYSDKConfig and initialises the plug-in. The callback
     * gets 0 on success and 1 on any failure.
     */
    public void init(final Context context, final JYGCallback callback) {
        // Runs before the config request, whatever that request's outcome.
        StaPublic.getInstance().initMedia(context);
        SortedMap<String, Object> params = ParamHelper.mapParam();
        // The sign is computed over the base map before the sign key itself is added.
        params.put("sign", ParamHelper.createSign("UTF-8", params));
        HttpRequestUtil.okPostJsonRequest(HttpUrlConstants.URL_SDK_CONFIG, params, new HttpRequestUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                JYLogUtil.d("===== config requestSuccess :" + result);
                if (HandleResponse.handleCode(result) == 0) {
                    HandleConfig.handle(result);
                    // IS_INIT is set before the plug-in's init runs, and that init also receives
                    // the caller's callback. After it, the caller gets code 0 with the raw config
                    // JSON.
                    JYSDKConfig.IS_INIT = true;
                    pluginLogic.init(context, callback);
                    callback.callback(0, result);
                } else {
                    callback.callback(1, result);
                }
            }

            @Override
            public void requestFailure(String request, IOException e) {
                JYLogUtil.d("===== config requestFailure: " + request);
                // Transport failure and no connection both report code 1, with the request or
                // message text as data.
                callback.callback(1, request);
            }

            @Override
            public void requestNoConnect(String msg, String data) {
                JYLogUtil.d("===== config requestNoConnect: " + msg);
                callback.callback(1, msg);
            }
        });
    }

    /** After a successful login the online timer runs when the config turns anti-addiction on. */
    public void login(Context context, final JYGCallback callback) {
        pluginLogic.login(context, new JYGCallback<Bundle>() {
            @Override
            public void callback(int code, Bundle data) {
                // The caller hears the result before the statistics call and the timer start.
                callback.callback(code, data);
                if (code == 0) {
                    // A successful login's Bundle must carry "uid".
                    StaPublic.getInstance().setLoginSuccessBusiness(data.getString("uid"));
                    // Only the value 1 starts the timer; any other value leaves it as it was.
                    if (JYSDKConfig.ANTI_INDULGENCE == 1) {
                        startTimer();
                    }
                }
            }
        });
    }

    /** The callback of the logouts the plug-in makes itself (anti-addiction). */
    public void setLogoutCallback(JYGCallback callback) {
        pluginLogic.setLogoutCallback(callback);
    }

    public void logout(Context context, JYGCallback callback) {
        // Stopping first also drops any check still in flight, since its answer will see
        // timerRunning false.
        stopTimer();
        pluginLogic.logout(context, callback);
    }

    public void pay(Context context, JYPayParam payParam, JYGCallback callback) {
        // the price is in fen
        int amount = Integer.parseInt(payParam.getProduct_price());
        // The statistics event goes out before the plug-in pay, whatever the payment's outcome. It
        // carries a null role, a null iapName and a virtualCoinAmount of 1.
        StaPublic.getInstance().setGamePaymentStart(null, payParam, payParam.getProduct_name(), payParam.getProduct_id(),
                "CNY", amount / 100f, 1f, null, amount / 100);
        pluginLogic.pay(context, payParam, callback);
    }

    /** The statistics plug-ins close only when the player confirms leaving (code 0). */
    public void exitGame(Context context, final JYGCallback callback) {
        pluginLogic.exitGame(context, new JYGCallback() {
            @Override
            public void callback(int code, Object data) {
                // The caller's callback gets every code; in the code 0 case it comes after
                // exitSdk.
                if (code == 0) {
                    StaPublic.getInstance().exitSdk();
                }
                callback.callback(code, data);
            }
        });
    }

    public void createRole(Context context, JYRoleParam roleParam) {
        // Each role event first sends a role log and then reaches the plug-in.
        sendRoleLog(context, "create_role", roleParam);
        pluginLogic.createRole(context, roleParam);
    }

    public void enterGame(Context context, JYRoleParam roleParam) {
        sendRoleLog(context, "enter_game", roleParam);
        pluginLogic.enterGame(context, roleParam);
    }

    public void roleUpLevel(Context context, JYRoleParam roleParam) {
        sendRoleLog(context, "role_uplevel", roleParam);
        pluginLogic.roleUpLevel(context, roleParam);
    }

    private void sendRoleLog(Context context, final String logName, JYRoleParam roleParam) {
        // A new LogPresenterImp is made for each log; the reply is only logged, with no retry.
        new LogPresenterImp().sendLog(context, logName, "", roleParam, new JYGCallback<String>() {
            @Override
            public void callback(int code, String response) {
                JYLogUtil.d("===== " + logName + (code == 0 ? " success" : " failure"));
            }
        });
    }

    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        pluginLogic.onActivityResult(context, requestCode, resultCode, data);
    }

    public void onStart(Context context) {
        // Each lifecycle hook from onStart to onDestroy reaches the statistics side first and then
        // the plug-in; onActivityResult and onNewIntent reach only the plug-in.
        StaPublic.getInstance().onStart();
        pluginLogic.onStart(context);
    }

    public void onRestart(Context context) {
        StaPublic.getInstance().onRestart();
        pluginLogic.onRestart(context);
    }

    public void onResume(Context context) {
        StaPublic.getInstance().onResume();
        pluginLogic.onResume(context);
    }

    public void onPause(Context context) {
        StaPublic.getInstance().onPause();
        pluginLogic.onPause(context);
    }

    public void onStop(Context context) {
        StaPublic.getInstance().onStop();
        pluginLogic.onStop(context);
    }

    public void onDestroy(Context context) {
        StaPublic.getInstance().onDestroy();
        pluginLogic.onDestroy(context);
    }

    public void onNewIntent(Context context, Intent intent) {
        pluginLogic.onNewIntent(context, intent);
    }

    /**
     * Starts (or restarts) the online timer: every TIMER_PERIOD it asks the server with the
     * current token and broadcasts the answer as "OnLineTimerManager.request" to this app, where
     * AntiAddictionBroadcast reads it.
     */
    public static void startTimer() {
        // Stopping first keeps a second start, such as a second login, from queueing two chains of
        // the task.
        stopTimer();
        timerRunning = true;
        // The first check comes one period in, 60000 ms after the start, not at once.
        timerHandler.postDelayed(timerTask, TIMER_PERIOD);
    }

    public static void stopTimer() {
        timerRunning = false;
        timerHandler.removeCallbacks(timerTask);
    }

    /**
     * Reposts itself after each check, so checks continue every period until stopTimer removes it.
     * The request is asynchronous, so reposting never waits for the reply.
     */
    private static final Runnable timerTask = new Runnable() {
        @Override
        public void run() {
            checkOnlineTime();
            timerHandler.postDelayed(this, TIMER_PERIOD);
        }
    };

    private static void checkOnlineTime() {
        // Captured now, so the broadcast carries the token the check was made with.
        final String token = JYSDKConfig.Token;
        SortedMap<String, Object> requestMap = ParamHelper.mapParam();
        SortedMap<String, Object> params = new TreeMap<>();
        params.put("access_token", token);
        requestMap.put("params", params);
        requestMap.put("sign", ParamHelper.createSign("UTF-8", requestMap));
        HttpRequestUtil.okPostJsonRequest(HttpUrlConstants.URL_SDK_TIMEOUT_CHECK, requestMap, new HttpRequestUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                JYLogUtil.d("===== timeout_check requestSuccess :" + result);
                // an answer to a timer stopped meanwhile (logout, dialog shown) is dropped
                if (!timerRunning || HandleResponse.handleCode(result) != 0) {
                    // A reply with a non-zero code is also dropped, with no broadcast.
                    return;
                }
                // getJSONObject throws if the reply has no "data" object, and the exception leaves
                // requestSuccess.
                JSONObject data = new JSONObject(result).getJSONObject("data");
                Context app = Common.getInstance().getApplication();
                Intent intent = new Intent("OnLineTimerManager.request");
                // Limits delivery to receivers in this app's own package.
                intent.setPackage(app.getPackageName());
                // Each missing number defaults to -1, and a missing msg becomes an empty string.
                intent.putExtra("real_name_auth", data.optInt("real_name_auth", -1));
                intent.putExtra("is_timeout", data.optInt("is_timeout", -1));
                intent.putExtra("age", data.optInt("age", -1));
                intent.putExtra("msg", data.optString("msg"));
                intent.putExtra("access_token", token);
                // Always false from this timer.
                intent.putExtra("is_login_type", false);
                app.sendBroadcast(intent);
            }

            @Override
            public void requestFailure(String request, IOException e) {
                // Failures are only logged; the timer goes on, since the task reposts itself
                // regardless.
                JYLogUtil.d("===== timeout_check requestFailure: " + request);
            }

            @Override
            public void requestNoConnect(String msg, String data) {
                JYLogUtil.d("===== timeout_check requestNoConnect: " + msg);
            }
        });
    }
}
