package com.galmeren.jygeneralimp.mvp.presenter;

import android.content.Context;

import com.galmeren.general.callback.JYGCallback;
import com.galmeren.general.model.AdFlowsBean;
import com.galmeren.general.model.JYRoleParam;
import com.galmeren.jypublictoolslib.bean.UserData;

/**
 * Upload hooks for role and event logs; overloads differ by the payload passed alongside the
 * log name.
 */
public interface LogPresenter {
    // 角色上传
    public void sendLog(Context context, String logName, String roleInfo, JYRoleParam param, JYGCallback callback);
    // 信息上传
    public void sendadFlows(Context context, String logName, String roleInfo, JYRoleParam param, AdFlowsBean flowsBean, JYGCallback callback);

    void sendLog(Context context, String logName, UserData userData, JYGCallback jygCallback);

    void sendLog(Context context, String logName, JYGCallback callback);
}
