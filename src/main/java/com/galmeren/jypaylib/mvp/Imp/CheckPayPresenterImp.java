/*
 * Asks the server for the payment state of one order and reports the outcome to an attached view.
 * checkPayState builds a sorted request map from ParamHelper.mapParam(), nests the token and order
 * id under "params" and the role fields under "role", signs the map and posts it as JSON. A
 * response code of 0 goes to checkPayStateSuccess; any other code, a transport failure or no
 * connection goes to checkPayStateFailed. attachView must come before the request for results to
 * reach a view, and after detachView any late response is dropped.
 */
package com.galmeren.jypaylib.mvp.Imp;

import android.content.Context;

import com.galmeren.jypaylib.bean.CheckPayBean;
import com.galmeren.jypaylib.bean.JYPayPluginParam;
import com.galmeren.jypaylib.mvp.presenter.CheckPayPresenter;
import com.galmeren.jypaylib.mvp.view.CheckPayView;
import com.galmeren.jypublictoolslib.config.HttpUrlConstants;
import com.galmeren.jypublictoolslib.http.HttpRequestUtil;
import com.galmeren.jypublictoolslib.param.ParamHelper;
import com.galmeren.jypublictoolslib.utils.JYLogUtil;
import com.galmeren.jypublictoolslib.utils.LogUtil;
import com.galmeren.jypublictoolslib.utils.gson.GsonUtils;

import java.io.IOException;
import java.util.SortedMap;
import java.util.TreeMap;

public class CheckPayPresenterImp implements CheckPayPresenter {
    /**
     * Null until attachView and again after detachView; each callback checks it before use, so a
     * response arriving after detach is discarded.
     */
    private CheckPayView mCheckPayView;
    /**
     * Kept from the constructor; checkPayState does not read it.
     */
    private Context      mContext;

    public CheckPayPresenterImp(Context context){
        this.mContext = context;
    }

    @Override
    public void attachView(CheckPayView checkPayView) {
        mCheckPayView=checkPayView;
    }

    @Override
    public void detachView() {
        mCheckPayView=null;
    }

    @Override
    public void checkPayState(JYPayPluginParam payPluginParam,String order_id) {
        SortedMap<String, Object> requestMap=ParamHelper.mapParam();
        // Both nested maps are TreeMaps, so their keys are ordered like the outer sorted map.
        SortedMap<String, Object> params = new TreeMap<>();
        params.put("access_token",payPluginParam.getAccess_token());
        params.put("order_id",order_id);
        requestMap.put("params",params);
        SortedMap<String, Object> roleParam=new TreeMap<>();
        roleParam.put("role_id",payPluginParam.getRole_id());
        roleParam.put("role_name",payPluginParam.getRole_name());
        roleParam.put("role_level",payPluginParam.getRole_level());
        roleParam.put("role_server_id",payPluginParam.getRole_server_id());
        roleParam.put("role_server_name",payPluginParam.getRole_server_name());
        requestMap.put("role",roleParam);
        // The sign is computed only after "params" and "role" are in requestMap; anything put into
        // the map after this line is not part of what createPaySign received.
        requestMap.put("sign", ParamHelper.createPaySign("UTF-8",requestMap));
        // the request map carries the access token, so only the order id is logged
        LogUtil.d("===== checkPayState order_id: "+order_id);
        HttpRequestUtil.okPostJsonRequest(HttpUrlConstants.URL_SDK_PAY_STATE, requestMap, new HttpRequestUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                // Only a code of exactly 0 counts as success; in both branches the view gets the
                // raw response string, not the parsed bean.
                CheckPayBean checkPayBean =GsonUtils.fromJson(result, CheckPayBean.class);
                JYLogUtil.d("===== checkPayState  Response : " + result);
                if (checkPayBean.getCode()==0){
                    if (mCheckPayView != null) mCheckPayView.checkPayStateSuccess("获取支付URL成功",result);
                }else if (mCheckPayView != null) {
                    mCheckPayView.checkPayStateFailed("获取支付URL失败",result);
                }

            }
            @Override
            public void requestFailure(String request, IOException e) {
                JYLogUtil.d("========= checkPayState requestFailure: " + request);
                // The view receives failureReply's output built from a fixed retry message instead
                // of the request text.
                if (mCheckPayView != null) mCheckPayView.checkPayStateFailed("获取支付URL失败", PayOrderPresenterImp.failureReply("查询支付状态失败，请稍后再试"));
            }
            @Override
            public void requestNoConnect(String msg, String data) {
                JYLogUtil.d( "=========checkPayState requestNoConnect: " +msg);
                // The no-connection message is passed through failureReply so the view receives
                // the same failed callback as for other errors.
                if (mCheckPayView != null) mCheckPayView.checkPayStateFailed("获取支付URL失败", PayOrderPresenterImp.failureReply(msg));
            }
        });
    }
}
