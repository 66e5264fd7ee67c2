/*
 * Robolectric tests for JYPluginPay. pay creates an order on the server and shows a recharge
 * dialog with the role, price and two channels. Picking the second channel replaces that dialog
 * with a web payment view that loads the cashier page and sets the open-payment flag. On resume
 * the order is checked once: a paid order reports 0 with the order parameters as JSON and shows a
 * success tip, while an unpaid order or a network failure reports 1. An expired token fails the
 * order with 1 and closes the dialog before any payment call.
 */
package com.galmeren.jypaypluginlib.openapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeren.jypaylib.bean.JYPayPluginParam;
import com.galmeren.jypaylib.bean.PayOrderBean;
import com.galmeren.jypaylib.manager.PayOrderManager;
import com.galmeren.jypaylib.ui.dialog.TipsDialog;
import com.galmeren.jypaylib.ui.dialog.recharge.wap.WapPaymentView;
import com.galmeren.jypublictoolslib.common.Common;
import com.galmeren.jypublictoolslib.utils.ResourcesUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import standin.JyServer;
import standin.SdkTestBase;

@RunWith(RobolectricTestRunner.class)
public class JYPluginPayTest extends SdkTestBase {
    private Activity activity;
    /**
     * listened collects code and response pairs from the pay listener set in setUp, and ordered
     * collects code and PayOrderBean pairs from each pay callback.
     */
    private final List<Object[]> listened = new ArrayList<>();
    private final List<Object[]> ordered = new ArrayList<>();

    @Before
    public void setUp() {
        Common.getInstance().setApplication(app);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        JyServer.User user = new JyServer.User();
        user.userId = "7";
        user.userName = "player7";
        user.token = "token-7";
        servers.jy.users.put(user.userName, user);
        // The listener is set in setUp so that results from onResume land in listened.
        JYPluginPay.getInstance().onCreate(activity, null);
        JYPluginPay.getInstance().setPayListener((code, response) -> listened.add(new Object[]{code, response}));
    }

    /**
     * The price string "600" is shown as ¥6.0 in the dialog and passed unchanged as amount=600 in
     * the cashier URL.
     */
    private JYPayPluginParam param(String token) {
        JYPayPluginParam param = new JYPayPluginParam();
        param.setAccess_token(token);
        param.setCp_order_sn("cp-1");
        param.setProduct_id("1");
        param.setProduct_name("60 gems");
        param.setProduct_price("600");
        param.setRole_id("r1");
        param.setRole_name("Hero");
        param.setRole_level("3");
        param.setRole_server_id("s1");
        param.setRole_server_name("Server 1");
        return param;
    }

    private View view(Dialog dialog, String name) {
        return dialog.findViewById(ResourcesUtil.getIdId(app, name));
    }

    /** Opens the pay dialog, checks what it shows, picks the second channel; returns the order id. */
    private String payUpToWebView() {
        JYPluginPay.getInstance().pay(activity, param("token-7"), (code, bean) -> ordered.add(new Object[]{code, bean}));
        await("order", () -> !ordered.isEmpty());
        assertEquals(0, ordered.get(0)[0]);
        Dialog pay = ShadowDialog.getLatestDialog();
        assertEquals("Hero", ((TextView) view(pay, "tv_recharge_center_role")).getText().toString());
        assertEquals("¥6.0", ((TextView) view(pay, "tv_recharge_center_payprice")).getText().toString());
        ListView channels = (ListView) view(pay, "lv_recharge_center_listview");
        assertEquals(2, channels.getAdapter().getCount());
        // Item 1 is the second of the two channels, and its way value appears in the loaded URL
        // below.
        channels.performItemClick(channels.getAdapter().getView(1, null, channels), 1, 1);
        await("web pay view", () -> ShadowDialog.getLatestDialog() instanceof WapPaymentView);
        assertFalse(pay.isShowing());
        String orderId = ((PayOrderBean) ordered.get(0)[1]).getData().getOrder_id();
        WebView web = (WebView) view(ShadowDialog.getLatestDialog(), "jy_proxy_pay_webview");
        assertEquals("http://api.jysdk.example/v1/cashier?order_id=" + orderId + "&way=wechat&amount=600",
                shadowOf(web).getLastLoadedUrl());
        // The open-payment flag is now set, and the onResume tests depend on it.
        assertTrue(PayOrderManager.getInstance().isIsPay());
        return orderId;
    }

    @Test
    public void paidOrderIsReportedOnResume() throws Exception {
        String orderId = payUpToWebView();
        // Marks the order paid on the server before onResume triggers the check.
        servers.jy.game.markPaid(orderId);
        JYPluginPay.getInstance().onResume(activity);
        await("pay result", () -> !listened.isEmpty());
        assertEquals(0, listened.get(0)[0]);
        JSONObject reported = new JSONObject((String) listened.get(0)[1]);
        assertEquals("600", reported.getString("product_price"));
        assertEquals("Hero", reported.getString("role_name"));
        Dialog result = ShadowDialog.getLatestDialog();
        assertTrue(result instanceof TipsDialog && result.isShowing());
        assertEquals("支付成功", ((TextView) view(result, "iv_pay_tisp_body")).getText().toString());
        // The success tip hides its cancel button and closes when OK is pressed.
        assertEquals(View.GONE, view(result, "btn_pay_tisp_cancel").getVisibility());
        view(result, "btn_pay_tisp_ok").performClick();
        assertFalse(result.isShowing());
        // the check runs once per opened payment
        JYPluginPay.getInstance().onResume(activity);
        idle();
        assertEquals(1, servers.calls("api.jysdk.example", "/pay/check").size());
    }

    @Test
    public void unpaidOrderReportsFailure() {
        payUpToWebView();
        JYPluginPay.getInstance().onResume(activity);
        await("pay result", () -> !listened.isEmpty());
        assertEquals(1, listened.get(0)[0]);
    }

    @Test
    public void checkWithoutNetworkReportsFailure() throws Exception {
        payUpToWebView();
        // Shutting the servers after the web view opened fails only the check, and that failure
        // also answers 1.
        servers.shutdown();
        JYPluginPay.getInstance().onResume(activity);
        await("pay result", () -> !listened.isEmpty());
        assertEquals(1, listened.get(0)[0]);
    }

    @Test
    public void failingOrderClosesDialogAndAnswersOne() {
        // The token "expired" fails the order request. The dialog is captured right after pay
        // because it is already showing then. Afterwards it is closed, the callback holds 1 with
        // the login-expired message, and /pay/payment is never called.
        JYPluginPay.getInstance().pay(activity, param("expired"), (code, bean) -> ordered.add(new Object[]{code, bean}));
        Dialog pay = ShadowDialog.getLatestDialog();
        await("order", () -> !ordered.isEmpty());
        assertEquals(1, ordered.get(0)[0]);
        assertEquals("登录已失效，请重新登录", ((PayOrderBean) ordered.get(0)[1]).getMessage());
        assertFalse(pay.isShowing());
        assertEquals(0, servers.calls("api.jysdk.example", "/pay/payment").size());
    }
}
