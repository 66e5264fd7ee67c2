// SKELETON: generated placeholder, replace with the real implementation
package com.galmeren.jypaylib.mvp.Imp;

import android.content.Context;
import com.galmeren.jypaylib.bean.JYPayPluginParam;
import com.galmeren.jypaylib.mvp.view.PayOrderView;

public class PayOrderPresenterImp {
    public PayOrderPresenterImp(Context context) {}
    public void attachView(PayOrderView view) {  }
    public void pay(JYPayPluginParam payParam) {  }
}
