/*
 * Singleton that follows an activity's lifecycle and, once the pay flag is set, checks the order's
 * state with the server when the activity resumes. onCreate must run first: it builds the
 * CheckPayPresenterImp and attaches this object as its view, so results come back through
 * checkPayStateSuccess or checkPayStateFailed. Each lifecycle call stores the latest Context,
 * which the success dialog uses. The outcome goes to the PayCallBack held by PayCallbackManager,
 * which is fetched again for each result, with the plugin params sent as JSON on success.
 */
package com.galmeren.jypaylib.manager;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.galmeren.jypaylib.base.IPayOrderManager;
import com.galmeren.jypaylib.bean.CheckPayBean;
import com.galmeren.jypaylib.bean.JYPayPluginParam;
import com.galmeren.jypaylib.bean.PayOrderBean;
import com.galmeren.jypaylib.callback.PayCallBack;
import com.galmeren.jypaylib.callback.PayCallbackManager;
import com.galmeren.jypaylib.constants.JYGPayStatusCode;
import com.galmeren.jypaylib.mvp.Imp.CheckPayPresenterImp;
import com.galmeren.jypaylib.mvp.view.CheckPayView;
import com.galmeren.jypaylib.ui.dialog.TipsDialog;
import com.galmeren.jypublictoolslib.utils.gson.GsonUtils;

/***
 * 支付管理
 */

public class PayOrderManager implements IPayOrderManager,CheckPayView {

    /**
    * 是否已经支付
    * */
    public boolean IS_PAY = false;

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile PayOrderManager payOrderManager;

    private Context context;
    private PayOrderBean payOrderBean;
    private JYPayPluginParam jyPayPluginParam;
    private PayCallBack payCallBack;

    //核查支付状态的
    private CheckPayPresenterImp checkPayPresenterImp;

    public static PayOrderManager getInstance() {
        if (payOrderManager == null) {
            synchronized (PayOrderManager.class) {
                if (payOrderManager == null) {
                    payOrderManager = new PayOrderManager();
                }
            }
        }
        return payOrderManager;
    }

    public boolean isIsPay() {
        return IS_PAY;
    }

    public void setIsPay(boolean isPay) {
        IS_PAY = isPay;
    }

    public PayOrderBean getPayOrderBean() {
        return payOrderBean;
    }

    public void setPayOrderBean(PayOrderBean payOrderBean) {
        this.payOrderBean = payOrderBean;
    }


    public JYPayPluginParam getJyPayPluginParam() {
        return jyPayPluginParam;
    }

    public void setJyPayPluginParam(JYPayPluginParam jyPayPluginParam) {
        this.jyPayPluginParam = jyPayPluginParam;
    }

    @Override
    public void onCreate(Context context, Bundle savedInstanceState) {
        setContext(context);
        checkPayPresenterImp = new CheckPayPresenterImp(context);
        checkPayPresenterImp.attachView(this);
    }

    @Override
    public void onStart(Context context) {
        setContext(context);
    }

    @Override
    public void onRestart(Context context) {
        setContext(context);
    }

    @Override
    public void onResume(Context context) {
        setContext(context);
        // The flag is cleared before the check so a later resume does not check the same order
        // again; this needs onCreate to have run and payOrderBean to be set, otherwise the call
        // below throws a NullPointerException.
        if(IS_PAY){
            IS_PAY = false;
            checkPayPresenterImp.checkPayState(jyPayPluginParam,payOrderBean.getData().getOrder_id());
        }

    }


    @Override
    public void onPause(Context context) {
        setContext(context);
    }

    @Override
    public void onStop(Context context) {
        setContext(context);
    }

    @Override
    public void onDestroy(Context context) {
        setContext(context);
    }

    @Override
    public void checkPayStateSuccess(String msg, String data) {
        // A pay_status equal to CHECK_PAY_SATE_SUCCESS (1) counts as paid; any other value is
        // reported as PAY_FAILURE with an empty string.
        CheckPayBean checkPayBean = GsonUtils.fromJson(data, CheckPayBean.class);
        int pay_status = checkPayBean.getData().getPay_status();
        payCallBack = PayCallbackManager.getInstance().getPayCallBack();

        if (pay_status == JYGPayStatusCode.CHECK_PAY_SATE_SUCCESS) {
            // The dialog is shown even when no callback is registered.
            new TipsDialog.Builder(context)
                    .setBody("支付成功")
                    .setNegativeButton("",null)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setTitle("支付结果")
                    .show();

            if(payCallBack != null){
                // This names the same object as jyPayPluginParam, not a copy, so the stored params
                // keep the new price; an int price of 600 is stored as "600".
                JYPayPluginParam payluginParam = jyPayPluginParam;
                int product_price = checkPayBean.getData().getProduct_price();
                payluginParam.setProduct_price(product_price+"");
                Gson gson = new GsonBuilder()
                        .disableHtmlEscaping()
                        .create();
                String jyPayParam = gson.toJson(payluginParam);
                payCallBack.callback(JYGPayStatusCode.PAY_SUCCESS,jyPayParam);
            }
        } else {
            if(payCallBack != null){
                payCallBack.callback(JYGPayStatusCode.PAY_FAILURE,"");
            }
        }
    }

    @Override
    public void checkPayStateFailed(String msg, String data) {
        payCallBack = PayCallbackManager.getInstance().getPayCallBack();
        if(payCallBack != null){
            // On a failed check the server's data string is passed on unchanged, unlike the empty
            // string sent for an unpaid status.
            payCallBack.callback(JYGPayStatusCode.PAY_FAILURE,data);
        }
    }

    @Override
    public void showAppInfo(String msg, String data) {

    }

    /**
     * Overwritten by every lifecycle call, so the dialog uses whichever Context was passed last.
     */
    private void setContext(Context context) {
        this.context = context;
    }

    public CheckPayPresenterImp getCheckPayPresenterImp() {
        return checkPayPresenterImp;
    }
}
