/*
 * Shows the logged-in user's center in a WebView, using a layout chosen by the configured screen
 * direction. initData checks for stored user data. Without it, a toast appears. Otherwise it
 * creates a UserCenterPresenterImp, attaches it to this view and asks it for user-center content
 * of type "0"; the presenter can reach the WebView through getWebView. Tapping the wrapping
 * container finishes the page and reattaches the floating view, and onDestroy detaches the
 * presenter.
 */
package com.galmeren.jysdklib.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.galmeren.jygeneralimp.config.JYSDKConfig;
import com.galmeren.jypublictoolslib.bean.UserData;
import com.galmeren.jypublictoolslib.utils.ResourcesUtil;
import com.galmeren.jypublictoolslib.utils.ToastUtil;
import com.galmeren.jysdklib.GameSdkLogic;
import com.galmeren.jysdklib.base.SdkBaseActivity;
import com.galmeren.jysdklib.mvp.Imp.UserCenterPresenterImp;
import com.galmeren.jysdklib.mvp.user.UserAccountManager;
import com.galmeren.jysdklib.mvp.view.UserCenterView;
import com.galmeren.jysdklib.ui.enfloatview.FloatingView;

/**
 * 个人中心页
 * 直接进入游戏大厅页即可，加载View为WebView
 */
public class JYSDKUserCenterActivity extends SdkBaseActivity implements UserCenterView {

    /**
     * Stays null when no user is logged in, because initData creates it only after the user-data
     * check passes.
     */
    UserCenterPresenterImp userCenterPresenterImp;
    LinearLayout wrap_container;
    WebView jy_user_center_webview;


    @Override
    public void showAppInfo(String msg, String data) {
        showToast(data);
    }

    @Override
    public int getLayoutId() {
        int layoutId;
        // A DIRECTION of 1 picks the vertical layout; any other value, 0 included, picks the
        // landscape one.
        if (JYSDKConfig.DIRECTION == 1) {
            layoutId = ResourcesUtil.getLayoutId(this, "jy_user_center_vertical");
        } else {
            layoutId = ResourcesUtil.getLayoutId(this, "jy_user_center_land");
        }
        return layoutId;
    }

    @Override
    public void initViews() {
        wrap_container = $(ResourcesUtil.getIdId(this, "wrap_container"));
        jy_user_center_webview = $(ResourcesUtil.getIdId(this, "jy_user_center_webview"));
    }

    @Override
    public void initListener() {
        setOnClick(wrap_container);
    }

    @Override
    public void initData() {
        // 校验数据
        UserData userData = UserAccountManager.getUserData();
        // Without user data the presenter is never built, so the page shows only its layout and
        // the toast.
        if (userData == null) {
            ToastUtil.showLongHideSoftInput(JYSDKUserCenterActivity.this, "您还没登录不可用哦");
        } else {
            // 进入页面开始调用
            userCenterPresenterImp = new UserCenterPresenterImp();
            userCenterPresenterImp.attachView(this);
            // 调用UserCenter接口获取数据
            userCenterPresenterImp.userCenter("0", this);
        }

    }

    @Override
    public void processClick(View v) {
        int id = v.getId();
        int wrap_container_id = ResourcesUtil.getIdId(this, "wrap_container");
        if (id == wrap_container_id) {
            finish();
            // The context held by GameSdkLogic is cast to Activity, so it must be an Activity here
            // or the cast throws ClassCastException.
            FloatingView.get().attach((Activity) GameSdkLogic.getInstance().getContext());
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check ties this cleanup to a logged-in session: the floating view is reattached
        // here only when the presenter was created.
        if (userCenterPresenterImp != null) {
            userCenterPresenterImp.detachView();
            FloatingView.get().attach((Activity) GameSdkLogic.getInstance().getContext());
        }
    }

    @Override
    public WebView getWebView() {
        return jy_user_center_webview;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is passed on to the presenter after the superclass has handled it.
        userCenterPresenterImp.onActivityResult(requestCode, resultCode, data);
    }
}
