/*
 * A payment dialog that fetches an order's payment methods when created, lists them, and on a tap
 * requests a payment URL and opens it in a WapPaymentView. The Builder writes the context and
 * payment parameters into static fields and creates the dialog; onCreate later reads those
 * statics, so setpayParam must run before show(). PayOrderPresenterImp answers through
 * PayOrderSuccess or PayOrderFailed, and PayPresenterImp through getPaySuccess or getPayFailed;
 * the order bean from the first is needed for item clicks and the URL step. The caller's
 * PayCallBack receives 0 with the order bean on success and 1 on failure.
 */
package com.galmeren.jypaylib.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeren.jypaylib.adapter.PayOrderAdapter;
import com.galmeren.jypaylib.base.BaseDialog;
import com.galmeren.jypaylib.bean.JYPayPluginParam;
import com.galmeren.jypaylib.bean.PayBean;
import com.galmeren.jypaylib.bean.PayOrderBean;
import com.galmeren.jypaylib.callback.PayCallBack;
import com.galmeren.jypaylib.manager.PayOrderManager;
import com.galmeren.jypaylib.mvp.Imp.PayOrderPresenterImp;
import com.galmeren.jypaylib.mvp.Imp.PayPresenterImp;
import com.galmeren.jypaylib.mvp.view.PayOrderView;
import com.galmeren.jypaylib.mvp.view.PayView;
import com.galmeren.jypaylib.ui.dialog.recharge.wap.WapPaymentView;
import com.galmeren.jypublictoolslib.utils.LogUtil;
import com.galmeren.jypublictoolslib.utils.ResourcesUtil;
import com.galmeren.jypublictoolslib.utils.ToastUtil;
import com.galmeren.jypublictoolslib.utils.gson.GsonUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class PayDiaLog extends BaseDialog implements View.OnClickListener , PayOrderView, PayView, AdapterView.OnItemClickListener {
    /**
     * Static, so it is shared by every PayDiaLog; each new Builder overwrites it, and it is used
     * for the ImageLoader setup and the WapPaymentView.
     */
    private static Context mContext;
    /**
     * Static instance created by the Builder constructor; each new Builder replaces it.
     */
    private static PayDiaLog payDiaLog;
    private int jypay_layout_recharge_center_id;
    private View mRootView;
    private PayOrderPresenterImp payOrderPresenterImp;
    private PayOrderAdapter payOrderAdapter;
    private PayPresenterImp payPresenterImp;
    /**
     * Null until PayOrderSuccess; onItemClick and getPaySuccess read it.
     */
    private PayOrderBean mPayOrderBean;
    private PayCallBack<PayOrderBean> mPayOrderPayCallBack;
    /**
     * Static value from Builder.setpayParam, read in onCreate and in the later callbacks, so it
     * always holds whatever the most recent Builder set.
     */
    private static JYPayPluginParam mPayParam;
    private int resBackId;
    private ListView listView;

    public PayDiaLog(Context context) {
        super(context);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and view ids are looked up by resource name at runtime.
        jypay_layout_recharge_center_id = ResourcesUtil.getLayoutId(getContext(), "jy_pay_layout_recharge_center");
        mRootView = View.inflate(getContext(), jypay_layout_recharge_center_id, null);
        setContentView(mRootView);
        // initData must run before initView, because initView gives the list view the adapter that
        // initData creates.
        initData();
        initView();
        initEvent();
    }
    private void initData(){
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(mContext).build());
        payOrderPresenterImp=new PayOrderPresenterImp(getContext());
        payOrderPresenterImp.attachView(this);
        // Sends the order request immediately; its answer arrives in PayOrderSuccess or
        // PayOrderFailed.
        payOrderPresenterImp.pay(mPayParam);
        payOrderAdapter = new PayOrderAdapter(getContext());
        payPresenterImp =new PayPresenterImp(getContext());
        payPresenterImp.attachView(this);
    }
    private void initView() {
        TextView tv_role = mRootView.findViewById(ResourcesUtil.getIdId(getContext(), "tv_recharge_center_role"));
        tv_role.setText(mPayParam.getRole_name());
        TextView tv_price = mRootView.findViewById(ResourcesUtil.getIdId(getContext(), "tv_recharge_center_payprice"));
        // Divided by 100 for display: "600" parses to 600f and becomes 6.0, shown as "¥6.0"; a
        // non-numeric price makes parseFloat throw.
        float price = Float.parseFloat(mPayParam.getProduct_price()) / 100;
        tv_price.setText("¥" + price);
        resBackId = ResourcesUtil.getIdId(getContext(), "iv_recharge_center_back");
        listView = mRootView.findViewById(ResourcesUtil.getIdId(getContext(), "lv_recharge_center_listview"));
        listView.setAdapter(payOrderAdapter);
    }
    private void initEvent(){
       mRootView.findViewById(resBackId).setOnClickListener(this);
        listView.setOnItemClickListener(this);
    }
    @Override
    public void onClick(View v) {
        // Only the back view is handled; other clicks do nothing.
        if (v.getId() == resBackId) {
                dismiss();
        }
    }
    @Override
    public void PayOrderSuccess(String msg, String data) {
        LogUtil.d("PayOrderSuccess"+data);
        // Kept so that onItemClick can index its ways list and the payment view can receive it.
        mPayOrderBean = GsonUtils.fromJson(data, PayOrderBean.class);
        payOrderAdapter.setData(mPayOrderBean);
        payOrderAdapter.notifyDataSetChanged();
        // Both order callbacks call mPayOrderPayCallBack without a null check, so it must be set
        // before the order request answers.
        mPayOrderPayCallBack.callback(0, mPayOrderBean);

    }

    @Override
    public void PayOrderFailed(String msg, String data) {
        // The dialog closes first, then the caller gets code 1 with the bean parsed from the
        // failure data.
        dismiss();
        PayOrderBean payOrderBean = GsonUtils.fromJson(data,PayOrderBean.class);
        mPayOrderPayCallBack.callback(1, payOrderBean);
    }

    @Override
    public void showAppInfo(String msg, String data) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked position is used directly as an index into the ways list of the stored order
        // bean, and that way's code picks the payment method.
        PayOrderBean.DataBean.WaysBean waysBean= mPayOrderBean.getData().getWays().get(position);
        payPresenterImp.getPayUrl(mPayParam,mPayOrderBean.getData().getOrder_id(),waysBean.getCode());
    }

    @Override
    public void getPaySuccess(String msg, String data) {
        LogUtil.d("payUrl:"+data);
        PayBean payBean = GsonUtils.fromJson(data, PayBean.class);
        //打开view
        WapPaymentView wapDlg = new WapPaymentView(mContext);
        wapDlg.setWebUrl(payBean.getData().getUrl());
        wapDlg.setPayOrderBean(mPayOrderBean);
        wapDlg.setPayPluginParam(mPayParam);
        wapDlg.show();
        //充值数据保存管理
        PayOrderManager.getInstance().setJyPayPluginParam(mPayParam);
        PayOrderManager.getInstance().setPayOrderBean(mPayOrderBean);
        dismiss();

    }

    @Override
    public void getPayFailed(String msg, String data) {
        // The server's message is shown as a toast before the dialog closes.
        PayBean payBean = GsonUtils.fromJson(data, PayBean.class);
        ToastUtil.showShort(payBean.getMessage());
        dismiss();
    }
    public void setPayOrderPayCallBack(PayCallBack<PayOrderBean> payOrderBeanPayCallBack) {
        mPayOrderPayCallBack = payOrderBeanPayCallBack;

    }
    /**
     * Chained setup; the constructor creates the dialog, so later methods act on that instance.
     */
    public static class Builder {
        public Builder(Context context) {
            mContext = context;
            payDiaLog = new PayDiaLog(mContext);
        }
        public Builder setCancelable(boolean cancelable) {
            if (payDiaLog != null) {
                payDiaLog.setCancelable(cancelable);
            }
            return this;
        }

        /**
         * Writes the static field rather than anything on the dialog; it must be called before
         * show(), because onCreate reads it.
         */
        public Builder setpayParam(JYPayPluginParam payParam) {
            mPayParam = payParam;
            return this;
        }
        public Builder show() {
            if (payDiaLog != null) {
                payDiaLog.show();
            }
            return this;
        }
        public Builder setPayOrderCallBack(PayCallBack<PayOrderBean> payOrderBeanPayCallBack) {
            // Works only because the constructor has already set payDiaLog.
            payDiaLog.setPayOrderPayCallBack(payOrderBeanPayCallBack);
            return this;
        }


    }
}
