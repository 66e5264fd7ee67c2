/*
 * Supplies the WebView that UserCenterPresenterImp loads into, and shows info messages.
 */
package com.galmeren.jysdklib.mvp.view;

import android.webkit.WebView;

public interface UserCenterView {
    void showAppInfo(String msg, String data);
    WebView getWebView();
}
