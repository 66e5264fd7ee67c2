/*
 * Base activity for the SDK screens: a subclass supplies the layout, its setup hooks and one click
 * handler, and gets a short-toast helper and a typed findViewById shortcut.
 */
package com.galmeren.jysdklib.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

/**
 * 界面基类：onCreate 依次调用 getLayoutId、initViews、initListener、initData，
 * setOnClick 注册的点击统一交给 processClick。
 */
public abstract class SdkBaseActivity extends Activity implements View.OnClickListener {

    public abstract int getLayoutId();

    public abstract void initViews();

    public abstract void initListener();

    public abstract void initData();

    public abstract void processClick(View v);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, because Android refuses window features once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayoutId());
        // Runs after setContentView so the views can be found, and before initListener, which
        // needs those views.
        initViews();
        initListener();
        initData();
    }

    @Override
    public void onClick(View v) {
        processClick(v);
    }

    /**
     * The result is cast to the caller's type, so asking for the wrong type throws
     * ClassCastException at the call site.
     */
    protected <T extends View> T $(int id) {
        return findViewById(id);
    }

    protected void setOnClick(View view) {
        view.setOnClickListener(this);
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }
}
