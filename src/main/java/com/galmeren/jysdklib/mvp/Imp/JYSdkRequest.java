/*
 * Wraps account requests in a shared envelope and reduces each HTTP outcome to a code and a string
 * for a JYGCallback. post puts the caller's params under "params" in the map from
 * ParamHelper.mapParam, signs that map and sends it as a JSON POST. Presenters call post, then
 * call message in their callbacks to get text for the user.
 */
package com.galmeren.jysdklib.mvp.Imp;

import com.galmeren.general.callback.JYGCallback;
import com.galmeren.jypublictoolslib.http.HandleResponse;
import com.galmeren.jypublictoolslib.http.HttpRequestUtil;
import com.galmeren.jypublictoolslib.param.ParamHelper;
import com.galmeren.jypublictoolslib.utils.JYLogUtil;

import org.json.JSONObject;

import java.io.IOException;
import java.util.SortedMap;

/**
 * 账号接口的请求方式（同 VerificationCodePresenterImp）：公共参数加上 params，最后签名，POST JSON。
 * 回调 code 为服务端的 code（0 成功），网络失败为 -1；data 为服务端原文或失败原因。
 */
final class JYSdkRequest {
    /**
     * Returned as data on both failure paths, so message gives it back unchanged for code -1.
     */
    static final String NO_CONNECT = "网络异常，请稍后再试";

    private JYSdkRequest() {
    }

    static void post(final String url, SortedMap<String, Object> params, final JYGCallback<String> callback) {
        SortedMap<String, Object> sortedMap = ParamHelper.mapParam();
        sortedMap.put("params", params);
        // The sign is computed after params is added and before sign itself is put, so it covers
        // the common fields and the nested params; anything put into sortedMap after this line
        // would not be signed.
        sortedMap.put("sign", ParamHelper.createSign("UTF-8", sortedMap));
        HttpRequestUtil.okPostJsonRequest(url, sortedMap, new HttpRequestUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                JYLogUtil.d("===== " + url + " requestSuccess: " + HandleResponse.handleCode(result));
                callback.callback(HandleResponse.handleCode(result), result);
            }

            @Override
            public void requestFailure(String request, IOException e) {
                JYLogUtil.d("===== " + url + " requestFailure: " + request);
                callback.callback(-1, NO_CONNECT);
            }

            @Override
            public void requestNoConnect(String msg, String data) {
                JYLogUtil.d("===== " + url + " requestNoConnect: " + msg);
                callback.callback(-1, NO_CONNECT);
            }
        });
    }

    /** 服务端返回的 message，网络失败时即为 data 本身。 */
    static String message(int code, String data) {
        if (code == -1) return data;
        try {
            return new JSONObject(data).optString("message", "");
        } catch (Exception e) {
            return "";
        }
    }
}
