/*
 * Posts the access token, the real name and the ID number to the ID-check endpoint through
 * JYSdkRequest and passes the outcome to the attached view. It shows no toast and has no
 * detachView, so a view stays referenced until another one is attached.
 */
package com.galmeren.jysdklib.mvp.Imp;

import android.content.Context;

import com.galmeren.general.callback.JYGCallback;
import com.galmeren.jypublictoolslib.config.HttpUrlConstants;
import com.galmeren.jysdklib.mvp.view.EditIdCheckView;

import java.util.SortedMap;
import java.util.TreeMap;

/**
 * 实名认证：姓名 + 身份证号；成功时把服务端原文（data 中 real_name_auth、age）交给界面。
 */
public class EditIdCheckPresenterImp {
    private EditIdCheckView editIdCheckView;

    public void attachView(EditIdCheckView view) {
        this.editIdCheckView = view;
    }

    public void editIdCheck(String token, String name, String idCode, Context context) {
        SortedMap<String, Object> params = new TreeMap<>();
        params.put("access_token", token);
        params.put("real_name", name);
        params.put("id_card", idCode);
        JYSdkRequest.post(HttpUrlConstants.URL_SDK_IDCHECK, params, new JYGCallback<String>() {
            @Override
            public void callback(int code, String result) {
                // With no view attached, the answer is dropped.
                if (editIdCheckView == null) return;
                if (code == 0) {
                    editIdCheckView.IdCheckSuccess(JYSdkRequest.message(code, result), result);
                } else {
                    // The failure call takes the code as text first and the message second, in the
                    // reverse order of the success call's message and raw result.
                    editIdCheckView.IdCheckFailed(String.valueOf(code), JYSdkRequest.message(code, result));
                }
            }
        });
    }
}
