/*
 * Shows the user agreement in a WebView, loading the URL that AssetsUtil.getHtml returns for
 * userArgeement.html. A back icon finishes the activity.
 */
package com.galmeren.jysdklib.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.galmeren.jypublictoolslib.utils.AssetsUtil;
import com.galmeren.jypublictoolslib.utils.ResourcesUtil;
import com.galmeren.jysdklib.base.SdkBaseActivity;

/**
 * 用户协议
 */
public class JYSdkUserAgreementActivity extends SdkBaseActivity {
  private ImageView goback;

  WebView webview_content;

  @Override
  public int getLayoutId() {
    return ResourcesUtil.getLayoutId(this, "jy_user_agreement");
  }

  @Override
  public void initViews() {
    int goback_id = ResourcesUtil.getIdId(this, "goback");
    int webview_content_id = ResourcesUtil.getIdId(this, "webview_content");
    goback = $(goback_id);
    webview_content = $(webview_content_id);
    // The page is loaded in initViews as soon as the WebView is found, which leaves initData with
    // nothing to do.
    webview_content.loadUrl(AssetsUtil.getHtml("userArgeement.html"));
  }

  @Override
  public void initListener() {
    setOnClick(goback);
  }

  @Override
  public void initData() {

  }

  @Override
  public void processClick(View v) {
    int id = v.getId();
    // The back id is looked up by name again on each click, because initViews kept it only in a
    // local variable.
    int goback_id = ResourcesUtil.getIdId(this, "goback");
    if (id == goback_id) {
      goBackSdkRegist();
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  private void goBackSdkRegist() {
    finish();
  }

}
