/*
 * Sends the phone, the new password and the code for a password reset. On success it stores the
 * new password for the account named in the reply, then tells the attached view.
 */
package com.galmeren.jysdklib.mvp.Imp;

import android.content.Context;

import com.galmeren.general.callback.JYGCallback;
import com.galmeren.jypublictoolslib.config.HttpUrlConstants;
import com.galmeren.jypublictoolslib.datastore.LocalDataStore;
import com.galmeren.jysdklib.mvp.view.PasswordBackView;

import org.json.JSONObject;

import java.util.SortedMap;
import java.util.TreeMap;

/**
 * 找回密码：手机号 + 验证码设置新密码；成功后本地保存的该账号密码随之更新。
 */
public class PasswordBackPresenterImp {
    private PasswordBackView passwordBackView;

    public void attachView(PasswordBackView view) {
        this.passwordBackView = view;
    }

    public void passwordBack(String phone, final String password, String code, Context context) {
        SortedMap<String, Object> params = new TreeMap<>();
        params.put("phone", phone);
        params.put("password", password);
        params.put("code", code);
        JYSdkRequest.post(HttpUrlConstants.URL_SDK_FORGET_PWD, params, new JYGCallback<String>() {
            @Override
            public void callback(int code, String result) {
                // Computed once for both branches; for code -1 it is the network error text.
                String message = JYSdkRequest.message(code, result);
                if (code == 0) {
                    try {
                        // user_name comes from the reply's data object; if it is missing, the
                        // exception is logged and the view is still told the reset succeeded.
                        LocalDataStore.addLocalUser(new JSONObject(result).getJSONObject("data").getString("user_name"), password);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (passwordBackView != null) passwordBackView.passwordBackSuccess(message, result);
                } else if (passwordBackView != null) {
                    passwordBackView.passwordBackFailed(message, result);
                }
            }
        });
    }
}
