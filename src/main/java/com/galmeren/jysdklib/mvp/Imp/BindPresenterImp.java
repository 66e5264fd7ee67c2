/*
 * Sends the phone, the verification code and the access token to the bind endpoint through
 * JYSdkRequest, then toasts the message made from the answer's code and text. On code 0 it also
 * writes the phone into the cached UserData before telling the view. The view can be detached at
 * any time; later answers then only toast and update the account.
 */
package com.galmeren.jysdklib.mvp.Imp;

import android.content.Context;

import com.galmeren.general.callback.JYGCallback;
import com.galmeren.jypublictoolslib.bean.UserData;
import com.galmeren.jypublictoolslib.config.HttpUrlConstants;
import com.galmeren.jypublictoolslib.utils.ToastUtil;
import com.galmeren.jysdklib.mvp.user.UserAccountManager;
import com.galmeren.jysdklib.mvp.view.BindView;

import java.util.SortedMap;
import java.util.TreeMap;

/**
 * 当前账号（token）绑定手机号。
 */
public class BindPresenterImp {
    private BindView bindView;

    public BindPresenterImp(Context context) {
    }

    public void attachView(BindView view) {
        this.bindView = view;
    }

    public void detachView() {
        this.bindView = null;
    }

    public void bindPhone(final String phone, String code, String token, Context context) {
        SortedMap<String, Object> params = new TreeMap<>();
        params.put("phone", phone);
        params.put("code", code);
        params.put("access_token", token);
        JYSdkRequest.post(HttpUrlConstants.URL_SDK_BINDPHONE, params, new JYGCallback<String>() {
            @Override
            public void callback(int code, String result) {
                String message = JYSdkRequest.message(code, result);
                ToastUtil.showShort(message);
                // Code 0 is the only success; any other code, including one that cannot be parsed,
                // goes to bindFailed.
                if (code == 0) {
                    UserData userData = UserAccountManager.getUserData();
                    // If no account is cached, the phone is stored nowhere and only the view is
                    // told.
                    if (userData != null) userData.setMobile_phone(phone);
                    if (bindView != null) bindView.bindSuccess(message, result);
                } else if (bindView != null) {
                    bindView.bindFailed(message, result);
                }
            }
        });
    }
}
