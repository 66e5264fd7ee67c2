// SKELETON: generated placeholder, replace with the real implementation
package com.galmeren.jypaylib.mvp.Imp;

import android.content.Context;
import com.galmeren.jypaylib.bean.JYPayPluginParam;
import com.galmeren.jypaylib.mvp.view.PayView;

public class PayPresenterImp {
    public PayPresenterImp(Context context) {}
    public void attachView(PayView view) {  }
    public void getPayUrl(JYPayPluginParam payParam, String orderId, String payWayCode) {  }
}
