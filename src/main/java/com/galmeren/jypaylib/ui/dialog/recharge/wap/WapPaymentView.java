// SKELETON: generated placeholder, replace with the real implementation
package com.galmeren.jypaylib.ui.dialog.recharge.wap;

import android.app.Dialog;
import android.content.Context;
import com.galmeren.jypaylib.bean.JYPayPluginParam;
import com.galmeren.jypaylib.bean.PayOrderBean;

public class WapPaymentView extends Dialog {
    public WapPaymentView(Context context) { super(context); }
    public void setWebUrl(String url) {  }
    public void setPayParam(PayOrderBean payOrderBean) {  }
    public void setPayOrderParam(JYPayPluginParam payPluginParam) {  }
    public void show() {  }
}
