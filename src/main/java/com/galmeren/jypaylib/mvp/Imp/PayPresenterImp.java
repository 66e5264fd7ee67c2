/*
 * Builds and signs the pay-URL request for an order and a chosen pay way, posts it, and reports
 * each outcome to the attached PayView.
 */
package com.galmeren.jypaylib.mvp.Imp;

import android.content.Context;

import com.galmeren.jypaylib.bean.JYPayPluginParam;
import com.galmeren.jypaylib.mvp.view.PayView;
import com.galmeren.jypublictoolslib.config.HttpUrlConstants;
import com.galmeren.jypublictoolslib.http.HandleResponse;
import com.galmeren.jypublictoolslib.http.HttpRequestUtil;
import com.galmeren.jypublictoolslib.param.ParamHelper;
import com.galmeren.jypublictoolslib.utils.JYLogUtil;

import java.io.IOException;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Presenter for the payment URL of an order and the pay way chosen in the pay dialog.
 */
public class PayPresenterImp {
    /**
     * Set by attachView, which must come before getPayUrl, since every reply path calls it.
     */
    private PayView mPayView;

    public PayPresenterImp(Context context) {
    }

    public void attachView(PayView view) {
        mPayView = view;
    }

    /**
     * The order id and pay way code are sent as given, beside the token in "params".
     */
    public void getPayUrl(JYPayPluginParam payParam, String orderId, String payWayCode) {
        SortedMap<String, Object> requestMap = ParamHelper.mapParam();
        SortedMap<String, Object> params = new TreeMap<>();
        params.put("access_token", payParam.getAccess_token());
        params.put("order_id", orderId);
        params.put("pay_way", payWayCode);
        requestMap.put("params", params);
        // The same role map as the order request, built by PayOrderPresenterImp.roleParam.
        requestMap.put("role", PayOrderPresenterImp.roleParam(payParam));
        // Signed after params and role are in, with the pay signer, as in the order request.
        requestMap.put("sign", ParamHelper.createPaySign("UTF-8", requestMap));
        JYLogUtil.d("===== getPayUrl order_id: " + orderId + " " + payWayCode);
        HttpRequestUtil.okPostJsonRequest(HttpUrlConstants.URL_SDK_PAY, requestMap, new HttpRequestUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                JYLogUtil.d("===== getPayUrl Response : " + result);
                // Code 0 is success; the view gets the raw reply either way, so a server error
                // reply arrives as-is.
                if (HandleResponse.handleCode(result) == 0) {
                    mPayView.getPaySuccess("获取支付URL成功", result);
                } else {
                    mPayView.getPayFailed("获取支付URL失败", result);
                }
            }

            @Override
            public void requestFailure(String request, IOException e) {
                JYLogUtil.d("========= getPayUrl requestFailure: " + request);
                // A transport failure becomes a built reply with code 1 and a message, the same
                // form as a server error.
                mPayView.getPayFailed("获取支付URL失败", PayOrderPresenterImp.failureReply("获取支付方式失败，请稍后再试"));
            }

            @Override
            public void requestNoConnect(String msg, String data) {
                JYLogUtil.d("========= getPayUrl requestNoConnect: " + msg);
                mPayView.getPayFailed("获取支付URL失败", PayOrderPresenterImp.failureReply("网络连接失败"));
            }
        });
    }
}
