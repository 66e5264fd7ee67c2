/*
 * Shows a payment page in a WebView dialog. The caller sets the URL, the order and the plugin
 * param before showing it. show() hands the order and the param to the PayOrderManager singleton
 * and raises its pay flag before the dialog appears. onCreate, which runs on the first show, loads
 * the page. Links starting with "http" stay in the WebView, and any other scheme is passed to the
 * system as a view intent.
 */
package com.galmeren.jypaylib.ui.dialog.recharge.wap;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galmeren.jypaylib.base.BaseDialog;
import com.galmeren.jypaylib.bean.JYPayPluginParam;
import com.galmeren.jypaylib.bean.PayOrderBean;
import com.galmeren.jypaylib.manager.PayOrderManager;
import com.galmeren.jypublictoolslib.utils.ResourcesUtil;

/**
 * Shows the payment URL in a WebView. Opening it marks the order as being paid, so the game's
 * next onResume (back from the wallet app) asks the server for the pay state.
 */
public class WapPaymentView extends BaseDialog {
    /**
     * Read only in onCreate, so it must be set before the first show; a later change does not
     * reload the page.
     */
    private String webUrl;
    private PayOrderBean payOrderBean;
    private JYPayPluginParam payPluginParam;

    public WapPaymentView(Context context) {
        super(context);
    }

    public void setWebUrl(String url) {
        this.webUrl = url;
    }

    public void setPayOrderBean(PayOrderBean payOrderBean) {
        this.payOrderBean = payOrderBean;
    }

    public void setPayPluginParam(JYPayPluginParam payPluginParam) {
        this.payPluginParam = payPluginParam;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = View.inflate(getContext(), ResourcesUtil.getLayoutId(getContext(), "jy_pay_website"), null);
        setContentView(root);
        WebView webView = root.findViewById(ResourcesUtil.getIdId(getContext(), "jy_proxy_pay_webview"));
        // Lets the payment page run its scripts and use DOM storage.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Covers both http and https; returning false lets the WebView load the page
                // itself.
                if (url.startsWith("http")) {
                    return false;
                }
                // wallet schemes (alipays://, weixin://) open the wallet app
                try {
                    // If no app handles the scheme, startActivity throws; the exception is printed
                    // and the page stays as it is.
                    getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returns true even when the launch failed, so the WebView never tries to load a
                // non-web scheme.
                return true;
            }
        });
        webView.loadUrl(webUrl);
        root.findViewById(ResourcesUtil.getIdId(getContext(), "tv_pay_web_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        // Runs on every show, so the manager holds whatever the setters last gave, or null for a
        // setter that was never called.
        PayOrderManager.getInstance().setPayOrderBean(payOrderBean);
        PayOrderManager.getInstance().setJyPayPluginParam(payPluginParam);
        PayOrderManager.getInstance().setIsPay(true);
        super.show();
    }
}
