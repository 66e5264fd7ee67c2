/*
 * Shows the user center page in the attached view's WebView, with the type and the current token
 * as query values.
 */
package com.galmeren.jysdklib.mvp.Imp;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galmeren.jygeneralimp.config.JYSDKConfig;
import com.galmeren.jypublictoolslib.config.HttpUrlConstants;
import com.galmeren.jysdklib.mvp.presenter.UserCenterPresenter;
import com.galmeren.jysdklib.mvp.view.UserCenterView;

/**
 * 个人中心：在界面的 WebView 中打开个人中心页，带上当前账号的 token。
 */
public class UserCenterPresenterImp implements UserCenterPresenter {
    private UserCenterView userCenterView;

    public void attachView(UserCenterView view) {
        this.userCenterView = view;
    }

    public void detachView() {
        this.userCenterView = null;
    }

    @Override
    public void userCenter(String type, Activity activity) {
        // attachView must be called first, because the view is read on every call.
        WebView webView = userCenterView.getWebView();
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps links loading inside this WebView instead of handing them to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        // The token is read from JYSDKConfig at call time, so after a later login userCenter must
        // be called again to use the new token.
        webView.loadUrl(HttpUrlConstants.URL_SDK_USER_CENTER + "?type=" + type
                + "&access_token=" + JYSDKConfig.Token);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 个人中心页不启动需要返回结果的界面，没有要处理的结果
    }
}
