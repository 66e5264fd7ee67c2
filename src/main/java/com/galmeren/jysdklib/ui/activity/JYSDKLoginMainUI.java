/*
 * Entry screen with two choices: account login, which opens SdkLoginActivity, or guest login,
 * which registers a random account through LoginPresenterImp and closes on success.
 */
package com.galmeren.jysdklib.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.galmeren.jypublictoolslib.utils.ResourcesUtil;
import com.galmeren.jysdklib.GameSdkLogic;
import com.galmeren.jysdklib.base.SdkBaseActivity;
import com.galmeren.jysdklib.mvp.Imp.LoginPresenterImp;
import com.galmeren.jysdklib.mvp.view.MVPLoginView;
import com.galmeren.jysdklib.mvp.view.MVPRegistView;

/**
 * 登录方式选择：账号登录（登录界面）或游客登录。
 */
public class JYSDKLoginMainUI extends SdkBaseActivity implements MVPLoginView, MVPRegistView {
    private int account_login_id, quick_login_id;
    private LoginPresenterImp loginPresenterImp;

    /**
     * Starts this screen from any activity; the calling activity is not finished.
     */
    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, JYSDKLoginMainUI.class));
    }

    @Override
    public int getLayoutId() {
        return ResourcesUtil.getLayoutId(this, "jy_login_main_ui");
    }

    @Override
    public void initViews() {
        account_login_id = ResourcesUtil.getIdId(this, "account_login");
        quick_login_id = ResourcesUtil.getIdId(this, "quick_login");
    }

    @Override
    public void initListener() {
        setOnClick($(account_login_id));
        setOnClick($(quick_login_id));
    }

    @Override
    public void initData() {
        loginPresenterImp = new LoginPresenterImp();
        loginPresenterImp.attachView(this);
    }

    @Override
    public void processClick(View v) {
        if (v.getId() == account_login_id) {
            SdkLoginActivity.startActivity(this);
            finish();
        } else if (v.getId() == quick_login_id) {
            // Guest login runs as a registration, so success arrives in registSuccess and failure
            // in registFailed; if the random account fails, only a toast is shown.
            loginPresenterImp.guestLogin(GameSdkLogic.getInstance().getContext());
        }
    }

    @Override
    public void registSuccess(String msg, String data) {
        // The presenter saves the account before this runs and tells the game right after.
        finish();
    }

    @Override
    public void registFailed(String msg, String data) {
        showToast(msg);
    }

    @Override
    public void loginSuccess(String msg, String data) {
        finish();
    }

    @Override
    public void loginFailed(String msg, String data) {
        showToast(msg);
    }

    /**
     * Back is ignored, so this screen closes only when a login path finishes it.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this, late replies show toasts instead of calling into this activity.
        loginPresenterImp.detachView();
    }
}
