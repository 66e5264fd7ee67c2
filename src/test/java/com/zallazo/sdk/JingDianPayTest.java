/*
 * Follows a payment from the example game through the plug-in. After login and entering the game,
 * payUpToTheWebPay pays 3280 fen and checks several steps: order creation at the portal and at JY,
 * the pay dialog, choosing a channel, and the start reports. It leaves both order numbers in
 * fields for the tests. The tests mark orders paid on one or both servers, then pause and resume
 * the game, which makes the plug-in check the order. Only a portal that answers "paid" lets the
 * host hear success.
 */
package com.zallazo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import com.eldevex.jdsdk.JDSDK;
import com.galmeren.jypaylib.ui.dialog.PayDiaLog;
import com.galmeren.jypaylib.ui.dialog.recharge.wap.WapPaymentView;
import com.galmeren.jypublictoolslib.utils.ResourcesUtil;
import com.reyun.tracking.sdk.Tracking;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.JdServer;
import standin.JyGameRoutes;
import standin.StandInServers;

@RunWith(RobolectricTestRunner.class)
public class JingDianPayTest extends HostTestBase {

    /**
     * Host name under which the portal's calls are recorded; servers.calls(JD, path) filters on
     * it.
     */
    private static final String JD = "api.gameportal.example";

    /**
     * Both are set by payUpToTheWebPay: the portal's order number, and the JY order that holds it
     * as cpOrderSn.
     */
    private String jdOrder;
    private JyGameRoutes.Order jyOrder;

    /** Logs in, enters the game with a role, pays 3280 fen (32.8 yuan, 3279.99… fen as a double) and picks a channel up to the web pay. */
    private void payUpToTheWebPay() throws Exception {
        servers.jy.addUser("frank001", "secret01", "13800000006");
        startGame();
        login("frank001", "secret01");
        game.user.submitExtraData(JingDianUserTest.role(3, "3"));
        PayParams params = new PayParams();
        params.setPrice(3280);
        params.setProductName("60钻石");
        params.setProductDesc("60颗钻石");
        params.setOrderID("cp-3280");
        params.setPayNotifyUrl("http://game.example/notify");
        params.setServerId("2");
        params.setRoleName("勇者");
        params.setExtension("ext");
        game.pay.pay(params);

        await("the JY pay dialog", () -> ShadowDialog.getLatestDialog() instanceof PayDiaLog);
        StandInServers.Call create = servers.calls(JD, "order/create").get(0);
        // 3280 fen goes to the portal as "32.8" yuan, with the game's own order id and over a
        // secure connection.
        assertEquals("32.8", create.param("amount"));
        assertEquals("cp-3280", create.param("exorderno"));
        assertTrue(create.secure);
        // Login made exactly one portal user, and the order must carry that user's token.
        JdServer.User jd = servers.jd.users.values().iterator().next();
        assertEquals(jd.token, create.param("access_token"));
        // One payment makes one order on each server, so the first entry of each map is the order
        // of this payment.
        jdOrder = servers.jd.orders.keySet().iterator().next();
        jyOrder = servers.jy.game.orders.values().iterator().next();
        assertEquals(3280, jyOrder.price);
        assertEquals(jdOrder, jyOrder.cpOrderSn);

        Dialog pay = ShadowDialog.getLatestDialog();
        assertEquals("¥32.8", text(pay, "tv_recharge_center_payprice"));
        assertEquals("勇者", text(pay, "tv_recharge_center_role"));
        // The dialog must be at least 300 dp wide: its width in pixels is compared with 300 times
        // the density, for example 600 px at density 2.0.
        assertTrue(pay.getWindow().getDecorView().getWidth() >= 300 * app.getResources().getDisplayMetrics().density);
        ListView channels = pay.findViewById(ResourcesUtil.getIdId(app, "lv_recharge_center_listview"));
        // Clicking the first channel row opens the web pay, and the start report and the tracking
        // call follow it.
        channels.performItemClick(channels.getAdapter().getView(0, null, channels), 0, 0);
        await("the web pay", () -> ShadowDialog.getLatestDialog() instanceof WapPaymentView);
        await("the start report", () -> servers.report.reports("startpay").size() == 1);
        assertEquals("32.8", servers.report.reports("startpay").get(0).getJSONObject("other_params").getString("amount"));
        // The tracking call records the float amount 32.8f as "32.8".
        assertTrue(Tracking.calls.contains("setPaymentStart 123456 alipay CNY 32.8"));
    }

    /**
     * Reads a TextView inside a dialog, found by its resource id name.
     */
    private static String text(Dialog dialog, String id) {
        return ((TextView) dialog.findViewById(ResourcesUtil.getIdId(dialog.getContext(), id))).getText().toString();
    }

    @Test
    public void payingBothOrdersReachesTheHostWhenTheGameResumes() throws Exception {
        payUpToTheWebPay();
        servers.jy.game.markPaid(jyOrder.orderId);
        servers.jd.markPaid(jdOrder);
        // Resuming the game is what triggers the order check; without the pause and resume no
        // result would come.
        controller.pause().resume();
        await("the host's pay result", () -> results().contains("onResult 10 suc"));
        // The check names the portal's order number, not the JY one, and goes over a secure
        // connection.
        StandInServers.Call check = servers.calls(JD, "order/check").get(0);
        assertEquals(jdOrder, check.param("order_no"));
        assertTrue(check.secure);
        await("the payment report", () -> servers.report.reports("payment").size() == 1);
        JSONObject payment = servers.report.reports("payment").get(0).getJSONObject("other_params");
        assertEquals(jdOrder, payment.getString("ordernum"));
        assertEquals("32.8", payment.getString("amount"));
        // The payment is tracked with the portal's order number as its transaction id.
        assertTrue(Tracking.calls.contains("setPayment " + jdOrder + " alipay CNY 32.8"));
        await("the JY purchase log", () -> servers.calls("api.jysdk.example", "log/media_purchase").size() == 1);
    }

    @Test
    public void anOrderThePortalHasNotSeenPaidReportsNothing() throws Exception {
        payUpToTheWebPay();
        // Only the JY side is paid, so the portal answers "unpaid": a toast appears, and the host
        // gets no success and no report.
        servers.jy.game.markPaid(jyOrder.orderId);
        controller.pause().resume();
        await("the JD check", () -> "订单未支付".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(results().contains("onResult 10 suc"));
        assertTrue(servers.report.reports("payment").isEmpty());
    }

    @Test
    public void anOrderThePortalCannotCreateTellsTheListenerItFailed() throws Exception {
        servers.jy.addUser("grace001", "secret01", "13800000007");
        startGame();
        login("grace001", "secret01");
        // With the portal down, an order placed directly for 6.5 yuan reaches its listener with
        // message "fail".
        servers.jd.down = true;
        // A thread-safe list, because the listener writes it while await polls it.
        List<JSONObject> heard = new CopyOnWriteArrayList<>();
        JDSDK.order(6.5, "60钻石", "60颗钻石", "cp-650", "http://game.example/notify", "2", "勇者", null, heard::add);
        await("the order's answer", () -> !heard.isEmpty());
        assertEquals("fail", heard.get(0).getString("message"));
    }
}
