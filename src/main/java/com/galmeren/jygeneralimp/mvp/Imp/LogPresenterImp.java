/*
 * Builds signed parameter maps for four kinds of log events and posts each to the log URL with the
 * log name appended. Every builder starts from ParamHelper.mapParam, adds its nested maps, and
 * only then computes "sign" over the finished map. A key added after the sign is computed would
 * not be covered by it. postToServer turns the outcome into callback code 0 when
 * HandleResponse.handleCode returns 0, and code 1 for any other outcome.
 */
package com.galmeren.jygeneralimp.mvp.Imp;

import android.content.Context;

import com.galmeren.general.callback.JYGCallback;
import com.galmeren.general.model.AdFlowsBean;
import com.galmeren.general.model.JYRoleParam;
import com.galmeren.jygeneralimp.config.JYSDKConfig;
import com.galmeren.jygeneralimp.mvp.presenter.LogPresenter;
import com.galmeren.jypublictoolslib.bean.UserData;
import com.galmeren.jypublictoolslib.config.HttpUrlConstants;
import com.galmeren.jypublictoolslib.http.HandleResponse;
import com.galmeren.jypublictoolslib.http.HttpRequestUtil;
import com.galmeren.jypublictoolslib.param.ParamHelper;
import com.galmeren.jypublictoolslib.utils.JYLogUtil;
import com.galmeren.jypublictoolslib.utils.LogUtil;

import java.io.IOException;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Posts SDK log events to the log endpoint plus the log name. Every request reports back through
 * the callback given to the sendLog call that made it.
 */
public class LogPresenterImp implements LogPresenter {

    /**
     * Overwritten by every sendLog or sendadFlows call; postToServer reads it right away, so only
     * the current call's callback is used.
     */
    private JYGCallback sendLogCallback;

    @Override
    public void sendLog(Context context,String logName, JYGCallback jygCallback) {
        sendLogCallback = jygCallback;
        SortedMap<String, Object> logParams = ParamHelper.mapParam();
        // The sign is computed over the map as it stands, so it has to be the last key put.
        logParams.put("sign", ParamHelper.createSign("UTF-8", logParams));
        JYLogUtil.d("===== sendLog Param " + logName + ": " + logParams);
        postToServer(logName, logParams);
    }

    @Override
    public void sendLog(Context context, String logName, UserData userData, JYGCallback jygCallback) {
        sendLogCallback = jygCallback;
        SortedMap<String, Object> logParams = ParamHelper.mapParam();
        // With null userData, the "user" key is left out entirely rather than sent empty.
        if (userData != null) {
            SortedMap<String, String> userParam = new TreeMap<String, String>();
            userParam.put("user_id", userData.getUser_id());
            userParam.put("user_name", userData.getUser_name());
            userParam.put("nick_name", userData.getNick_name());
            userParam.put("mobile_phone", userData.getMobile_phone());
            logParams.put("user", userParam);
        }

        SortedMap<String, Object> params = new TreeMap<>();
        // When Token is null, "params" is still sent, as an empty map.
        if (JYSDKConfig.Token!=null){
            params.put("access_token", JYSDKConfig.Token);
        }
        logParams.put("params", params);
        logParams.put("sign", ParamHelper.createSign("UTF-8", logParams));
        // only the keys are logged, the values carry the access token
        JYLogUtil.d("===== media sendLog Param " + logName + ": " + logParams.keySet());
        postToServer(logName, logParams);
    }

    @Override
    public void sendLog(Context context, String logName, String roleInfo, JYRoleParam jyRoleParam, JYGCallback jygCallback) {
        this.sendLogCallback = jygCallback;
        SortedMap<String, Object> logParams = ParamHelper.mapParam();

        SortedMap<String, Object> roleparams = new TreeMap<String, Object>();
        // jyRoleParam is dereferenced without a check, so passing null throws NullPointerException
        // before any request is made.
        roleparams.put("role_id",jyRoleParam.getRole_id());
        roleparams.put("role_name",jyRoleParam.getRole_name());
        // The level is turned into a string by concatenation, so level 12 is sent as "12".
        roleparams.put("role_level",jyRoleParam.getRole_level() + "");
        roleparams.put("role_server_id",jyRoleParam.getRole_server_id());
        roleparams.put("role_server_name",jyRoleParam.getRole_server_name());
        logParams.put("role", roleparams);

        SortedMap<String, Object> params = new TreeMap<>();
        // Unlike the UserData overload, access_token is always present; TreeMap accepts a null
        // value, so a null Token is put as is.
        params.put("access_token", JYSDKConfig.Token);
        logParams.put("params", params);

        logParams.put("sign", ParamHelper.createSign("UTF-8", logParams));
        LogUtil.d("===== sendLog Param"+logName + ": " + logParams.keySet());

        postToServer(logName, logParams);
    }

    @Override
    public void sendadFlows(Context context, String logName, String roleInfo, JYRoleParam jyRoleParam, AdFlowsBean adFlowsBean, JYGCallback jygCallback) {
        this.sendLogCallback = jygCallback;
        SortedMap<String, Object> logParams = ParamHelper.mapParam();

        SortedMap<String, Object> roleparams = new TreeMap<String, Object>();
        roleparams.put("role_id",jyRoleParam.getRole_id());
        roleparams.put("role_name",jyRoleParam.getRole_name());
        roleparams.put("role_level",jyRoleParam.getRole_level() + "");
        roleparams.put("role_server_id",jyRoleParam.getRole_server_id());
        roleparams.put("role_server_name",jyRoleParam.getRole_server_name());
        logParams.put("role", roleparams);

        SortedMap<String, Object> adFlowsParams = new TreeMap<>();
        // event_type is turned into a string the same way role_level is; ad_code_id is read
        // straight from the bean's field.
        adFlowsParams.put("event_type",adFlowsBean.getEvent_type()+"");
        adFlowsParams.put("ad_code_id",adFlowsBean.ad_code_id);
        logParams.put("ad_flows", adFlowsParams);


        SortedMap<String, Object> params = new TreeMap<>();
        params.put("access_token", JYSDKConfig.Token);
        logParams.put("params", params);

        logParams.put("sign", ParamHelper.createSign("UTF-8", logParams));
        LogUtil.d("===== sendLog  Param"+logName + ": " + logParams.keySet());

        postToServer(logName, logParams);
    }

    private void postToServer(String logName, SortedMap<String, Object> params) {
        // the request keeps the callback of its own sendLog call, which a later call replaces
        final JYGCallback callback = sendLogCallback;
        // The endpoint is URL_SDK_LOG with logName appended directly, with no separator added.
        HttpRequestUtil.okPostJsonRequest(HttpUrlConstants.URL_SDK_LOG + logName, params, new HttpRequestUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                JYLogUtil.d("========= log requestSuccess :" + result);
                // A handleCode result of 0 means success; any other code from a successful HTTP
                // exchange is still reported as failure code 1, along with the raw response.
                if (HandleResponse.handleCode(result) == 0) {
                    callback.callback(0, result);
                } else {
                    callback.callback(1, result);
                }
            }

            @Override
            public void requestFailure(String request, IOException e) {
                JYLogUtil.d("=========log requestFailure: " + request);
                // Transport failures report code 1 with the request string rather than a server
                // response.
                callback.callback(1, request);
            }

            @Override
            public void requestNoConnect(String msg, String data) {
                JYLogUtil.d("=========log requestNoConnect: " + msg);
                // With no network, the callback gets code 1 and the message; the data argument is
                // not passed on.
                callback.callback(1, msg);
            }
        });

    }
}
