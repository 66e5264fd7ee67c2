/*
 * Builds and signs the order request from JYPayPluginParam, posts it, and turns each of the three
 * outcomes into a PayOrderView call. The two static helpers also serve PayPresenterImp.
 */
package com.galmeren.jypaylib.mvp.Imp;

import android.content.Context;

import com.galmeren.jypaylib.bean.JYPayPluginParam;
import com.galmeren.jypaylib.mvp.view.PayOrderView;
import com.galmeren.jypublictoolslib.config.HttpUrlConstants;
import com.galmeren.jypublictoolslib.http.HandleResponse;
import com.galmeren.jypublictoolslib.http.HttpRequestUtil;
import com.galmeren.jypublictoolslib.param.ParamHelper;
import com.galmeren.jypublictoolslib.utils.JYLogUtil;

import java.io.IOException;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * Presenter for the pay order: asks the server for an order and its pay ways, and hands the reply
 * to the attached view; a failed request is reported as a reply with a message.
 */
public class PayOrderPresenterImp {
    /**
     * Set by attachView; every reply path calls it, so attachView must come before pay.
     */
    private PayOrderView mPayOrderView;

    public PayOrderPresenterImp(Context context) {
    }

    public void attachView(PayOrderView view) {
        mPayOrderView = view;
    }

    public void pay(JYPayPluginParam payParam) {
        // Base fields come from ParamHelper.mapParam, with the order fields and the role nested as
        // sorted maps under "params" and "role".
        SortedMap<String, Object> requestMap = ParamHelper.mapParam();
        SortedMap<String, Object> params = new TreeMap<>();
        params.put("access_token", payParam.getAccess_token());
        params.put("cp_order_sn", payParam.getCp_order_sn());
        params.put("product_id", payParam.getProduct_id());
        params.put("product_name", payParam.getProduct_name());
        params.put("product_price", payParam.getProduct_price());
        params.put("product_desc", payParam.getProduct_desc());
        requestMap.put("params", params);
        requestMap.put("role", roleParam(payParam));
        // signed last, over everything above
        requestMap.put("sign", ParamHelper.createPaySign("UTF-8", requestMap));
        JYLogUtil.d("===== payOrder cp_order_sn: " + payParam.getCp_order_sn());
        HttpRequestUtil.okPostJsonRequest(HttpUrlConstants.URL_SDK_PAYORDER, requestMap, new HttpRequestUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                JYLogUtil.d("===== payOrder Response : " + result);
                // Code 0 is success; either way the view gets the raw reply JSON.
                if (HandleResponse.handleCode(result) == 0) {
                    mPayOrderView.PayOrderSuccess("下单成功", result);
                } else {
                    mPayOrderView.PayOrderFailed("下单失败", result);
                }
            }

            @Override
            public void requestFailure(String request, IOException e) {
                JYLogUtil.d("========= payOrder requestFailure: " + request);
                // Transport failures get a built reply with code 1, so the view parses every
                // failure the same way.
                mPayOrderView.PayOrderFailed("下单失败", failureReply("下单失败，请稍后再试"));
            }

            @Override
            public void requestNoConnect(String msg, String data) {
                JYLogUtil.d("========= payOrder requestNoConnect: " + msg);
                mPayOrderView.PayOrderFailed("下单失败", failureReply("网络连接失败"));
            }
        });
    }

    /**
     * Package-private and shared with PayPresenterImp, so both requests carry the same role map.
     * The TreeMap keeps its keys sorted, role_id first and role_server_name last, and null values
     * go in as they are.
     */
    static SortedMap<String, Object> roleParam(JYPayPluginParam payParam) {
        SortedMap<String, Object> roleParam = new TreeMap<>();
        roleParam.put("role_id", payParam.getRole_id());
        roleParam.put("role_name", payParam.getRole_name());
        roleParam.put("role_level", payParam.getRole_level());
        roleParam.put("role_server_id", payParam.getRole_server_id());
        roleParam.put("role_server_name", payParam.getRole_server_name());
        return roleParam;
    }

    /** A reply in the server's form, for a request that got none: the views read its message. */
    static String failureReply(String message) {
        // For example, failureReply("x") gives a JSON object with code 1 and message "x".
        try {
            return new JSONObject().put("code", 1).put("message", message).toString();
        } catch (Exception e) {
            // JSONObject.put declares the checked JSONException; the "{}" fallback carries no
            // message.
            return "{}";
        }
    }
}
