/*
 * Registers a phone account with the phone, the password and the verification code through
 * JYSdkRequest. Every answer is toasted. On code 0 the phone and password are saved in
 * LocalDataStore and the phone becomes the last login number, and only then is the view told.
 */
package com.galmeren.jysdklib.mvp.Imp;

import android.content.Context;

import com.galmeren.general.callback.JYGCallback;
import com.galmeren.jypublictoolslib.config.HttpUrlConstants;
import com.galmeren.jypublictoolslib.datastore.LocalDataStore;
import com.galmeren.jypublictoolslib.utils.ToastUtil;
import com.galmeren.jysdklib.mvp.view.EditPwdView;

import java.util.SortedMap;
import java.util.TreeMap;

/**
 * 手机号注册：成功后保存手机号账号和密码，登录页即可用它登录。
 */
public class EditPwdPresenterImp {
    private EditPwdView editPwdView;

    public void attachView(EditPwdView view) {
        this.editPwdView = view;
    }

    public void detachView() {
        this.editPwdView = null;
    }

    /**
     * phone and password are final because the callback reads them when the answer arrives.
     */
    public void phoneRegister(final String phone, final String password, String code, Context context) {
        SortedMap<String, Object> params = new TreeMap<>();
        params.put("phone", phone);
        params.put("password", password);
        params.put("code", code);
        JYSdkRequest.post(HttpUrlConstants.URL_SDK_PHONE_REGISTER, params, new JYGCallback<String>() {
            @Override
            public void callback(int code, String result) {
                String message = JYSdkRequest.message(code, result);
                ToastUtil.showShort(message);
                if (code == 0) {
                    // Runs whether or not a view is attached, so a registration that finishes
                    // after the screen has closed is still saved.
                    LocalDataStore.addLocalUser(phone, password);
                    // Saved after the account, so the remembered number always matches a stored
                    // user.
                    LocalDataStore.setLastLoginPhoneNum(phone);
                    if (editPwdView != null) editPwdView.editSuccess(message, result);
                } else if (editPwdView != null) {
                    editPwdView.editFailed(message, result);
                }
            }
        });
    }
}
