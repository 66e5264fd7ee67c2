// SKELETON: generated placeholder, replace with the real implementation
package com.galmeren.jysdklib.base;

import android.app.Activity;
import android.view.View;

public abstract class SdkBaseActivity extends Activity {
    public abstract int getLayoutId();
    public abstract void initViews();
    public abstract void initListener();
    public abstract void initData();
    public abstract void processClick(View v);
    protected <T extends View> T $(int id) { return null; }
    protected void setOnClick(View view) {  }
    public void showToast(String text) {  }
}
