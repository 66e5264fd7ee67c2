/*
 * Drives the dialogs and screens that follow login inside a game activity set up by
 * AccountTestBase: phone binding, real-name checks, the visitor time limit, the ball's user
 * centre, paying before login and the exit dialog. startsAtOnce returns false, so each test calls
 * start itself with the server config flags it needs, such as bind_phone or real_name_auth set to
 * 1. Dialogs are taken from ShadowDialog's latest dialog, and their views are found by resource
 * name through ResourcesUtil. Clicks idle the main looper so that posted work has run before the
 * next step.
 */
package com.galmeren.jysdklib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galmeren.general.model.JYPayParam;
import com.galmeren.jygeneralimp.api.JYGLogicImp;
import com.galmeren.jygeneralimp.config.JYSDKConfig;
import com.galmeren.jypaylib.ui.dialog.PayDiaLog;
import com.galmeren.jypaylib.ui.dialog.TipsDialog;
import com.galmeren.jypublictoolslib.utils.ResourcesUtil;
import com.galmeren.jysdklib.mvp.user.UserAccountManager;
import com.galmeren.jysdklib.ui.activity.JYSDKUserCenterActivity;
import com.galmeren.jysdklib.ui.activity.JYSdkBindActivity;
import com.galmeren.jysdklib.ui.dialog.EditidcheckSuccessDialog;
import com.galmeren.jysdklib.ui.dialog.ExitGameDialog;
import com.galmeren.jysdklib.ui.dialog.IdCheckDialog;
import com.galmeren.jysdklib.ui.enfloatview.FloatingMagnetView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import standin.JyServer;

@RunWith(RobolectricTestRunner.class)
public class AccountDialogsTest extends AccountTestBase {

    private static final String HOST = "api.jysdk.example";

    @Override
    protected boolean startsAtOnce() {
        // False keeps the base setup from starting the SDK, because each test must put its server
        // flags in place before start runs.
        return false;
    }

    private static View view(Dialog dialog, String id) {
        // Turns the resource name into an id through the dialog's own context and looks the view
        // up in that dialog.
        return dialog.findViewById(ResourcesUtil.getIdId(dialog.getContext(), id));
    }

    private static void click(Dialog dialog, String id) {
        view(dialog, id).performClick();
        idle();
    }

    /**
     * Waits until the most recently created dialog is of the given type and is showing, then
     * returns it. A dialog of that type that was already dismissed does not satisfy the wait.
     */
    private static <T extends Dialog> T latest(Class<T> type) {
        await(type.getSimpleName(), () -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return type.cast(ShadowDialog.getLatestDialog());
    }

    /**
     * Searches only the direct children of the game's content view and returns null when no ball
     * is attached.
     */
    private FloatingMagnetView ball() {
        FrameLayout content = game.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof FloatingMagnetView) return (FloatingMagnetView) content.getChildAt(i);
        }
        return null;
    }

    /**
     * Builds an 18-character id whose birth date is January first of the current year minus age;
     * with age 15 the year part is the current year less 15.
     */
    private static String idOfAge(int age) {
        return "110101" + (Calendar.getInstance().get(Calendar.YEAR) - age) + "0101123X";
    }

    @Test
    public void bindPhoneAfterLoginWhenAskedAndTheAccountHasNone() throws Exception {
        // With bind_phone on, logging in to an account that has no phone opens the bind screen.
        start("bind_phone", 1);
        JyServer.User frank = servers.jy.addUser("frank001", "secret01", null);
        accountLogin("frank001", "secret01");
        JYSdkBindActivity bind = next(JYSdkBindActivity.class);
        type(bind, "edt_phone", "13700000001");
        click(bind, "btn_get_code");
        // The server keeps each code it sends by phone number, so the test reads the code from
        // there.
        await("sms code", () -> servers.jy.smsCodes.containsKey("13700000001"));
        type(bind, "edt_code", servers.jy.smsCodes.get("13700000001"));
        click(bind, "btn_bind");
        await("bound", bind::isFinishing);
        // The bound number must appear both in the server's user record and in the client's user
        // data.
        assertEquals("13700000001", frank.phone);
        assertEquals("13700000001", UserAccountManager.getUserData().getMobile_phone());
    }

    @Test
    public void realNameAfterLoginForAMinorStartsTheOnlineTimer() throws Exception {
        start("real_name_auth", 1);
        JyServer.User gina = servers.jy.addUser("gina0001", "secret01", "13700000002");
        accountLogin("gina0001", "secret01");
        IdCheckDialog check = latest(IdCheckDialog.class);
        ((TextView) view(check, "edt_name_dialog")).setText("张三");
        ((TextView) view(check, "edt_idcode_dialog")).setText("1101011990");
        // The short id is refused with a format toast, and the dialog stays open for a second try.
        click(check, "btn_idcheck_dialog");
        assertEquals("身份证号码格式有误", ShadowToast.getTextOfLatestToast());
        ((TextView) view(check, "edt_idcode_dialog")).setText(idOfAge(15));
        // A valid id for a 15-year-old closes the check dialog and opens the success dialog.
        click(check, "btn_idcheck_dialog");
        EditidcheckSuccessDialog success = latest(EditidcheckSuccessDialog.class);
        assertFalse(check.isShowing());
        // The server keeps the age taken from the id, and the client marks the user as verified.
        assertEquals(15, gina.age);
        assertEquals(1, JYSDKConfig.IS_REAL_NAME_AUTH);
        click(success, "btn_idcheck_success");
        assertFalse(success.isShowing());
        // Advancing the main looper by one timer period must produce exactly one timeout_check
        // call; the timer is then stopped so it does not keep firing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(JYGLogicImp.TIMER_PERIOD));
        await("online check", () -> servers.calls(HOST, "timeout_check").size() == 1);
        JYGLogicImp.stopTimer();
    }

    @Test
    public void realNameBeforePayCanBeSkipped() throws Exception {
        start("real_name_auth", 1);
        servers.jy.addUser("hank0001", "secret01", "13700000003");
        accountLogin("hank0001", "secret01");
        // Skipping the check after login lets play go on. A pay call then shows the check again,
        // and skipping it once more still opens the pay dialog and places exactly one order.
        click(latest(IdCheckDialog.class), "tv_idcheck_skip");
        JYGLogicImp.getInstance().pay(game, payParam(), (code, data) -> { });
        click(latest(IdCheckDialog.class), "tv_idcheck_skip");
        latest(PayDiaLog.class);
        await("order", () -> servers.calls(HOST, "pay/order").size() == 1);
    }

    @Test
    public void visitorOutOfTimeIsAskedForTheRealNameOrLoggedOut() throws Exception {
        start("anti_indulge", 1);
        // The server's visitor limit is set to one minute before login, and the limit tip asserted
        // below must appear after onlineTimerTimesOut.
        servers.jy.game.visitorMinutes = 1;
        servers.jy.addUser("ivan0001", "secret01", "13700000004");
        accountLogin("ivan0001", "secret01");
        onlineTimerTimesOut(game);
        TipsDialog tips = latest(TipsDialog.class);
        assertEquals("您当前为游客模式，游戏时间已达上限，请实名认证后继续游戏",
                ((TextView) view(tips, "iv_pay_tisp_body")).getText().toString());
        // Confirming the tip leads to the real-name dialog.
        click(tips, "btn_pay_tisp_ok");
        IdCheckDialog check = latest(IdCheckDialog.class);
        // Skipping here ends the session, unlike the skip after a normal login: the login flag is
        // off, the user data is gone and the ball is detached.
        click(check, "tv_idcheck_skip");
        assertFalse(JYSDKConfig.IS_LOGIN);
        assertNull(UserAccountManager.getUserData());
        assertNull(ball());
    }

    @Test
    public void theBindScreensBackIconClosesIt() throws Exception {
        start("bind_phone", 1);
        servers.jy.addUser("lily0001", "secret01", null);
        accountLogin("lily0001", "secret01");
        JYSdkBindActivity bind = next(JYSdkBindActivity.class);
        // The back icon finishes the bind screen without binding.
        click(bind, "goback");
        assertTrue(bind.isFinishing());
    }

    @Test
    public void ballOpensTheUserCentreWithTheTokenAndATapOutsideClosesIt() throws Exception {
        start();
        JyServer.User kate = servers.jy.addUser("kate0001", "secret01", "13700000006");
        accountLogin("kate0001", "secret01");
        // The ball opens the user centre and is detached while the centre shows. The page URL
        // starts at the user centre host and ends with the logged-in account's token.
        ball().performClick();
        JYSDKUserCenterActivity centre = next(JYSDKUserCenterActivity.class);
        assertNull(ball());
        WebView page = (WebView) view(centre, "jy_user_center_webview");
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("https://usercenter.sdk-host.example/"));
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("access_token=" + kate.token));
        // Tapping the outer container finishes the centre and puts the ball back on the game
        // screen.
        click(centre, "wrap_container");
        assertTrue(centre.isFinishing());
        assertTrue(ball() != null);
    }

    @Test
    public void payBeforeLoginAsksToLogInAgain() throws Exception {
        start();
        // Paying with no login shows the log-in-again toast and sends no order to the server.
        JYGLogicImp.getInstance().pay(game, payParam(), (code, data) -> { });
        assertEquals("请重新登录再试", ShadowToast.getTextOfLatestToast());
        assertEquals(0, servers.calls(HOST, "pay/order").size());
    }

    @Test
    public void exitDialogCancelKeepsPlayingConfirmEndsTheGame() throws Exception {
        start();
        final List<Integer> answers = new ArrayList<>();
        // Cancelling gives the callback code 1, closes the dialog and leaves the game activity
        // running.
        JYGLogicImp.getInstance().exitGame(game, (code, data) -> answers.add(code));
        ExitGameDialog dialog = latest(ExitGameDialog.class);
        click(dialog, "bt_exit_1");
        assertEquals(1, (int) answers.get(0));
        assertFalse(dialog.isShowing());
        assertFalse(game.isFinishing());

        JYGLogicImp.getInstance().exitGame(game, (code, data) -> answers.add(code));
        // Confirming calls System.exit with status 0. A SecurityManager that throws on checkExit
        // turns that call into an exception the test catches, and it allows every other
        // permission. The earlier manager is restored in finally.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            view(latest(ExitGameDialog.class), "bt_exit_2").performClick();
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        // The callback code 0 and the finishing game are both seen after the exit attempt was
        // stopped, so both happen before the exit call.
        assertEquals(0, (int) answers.get(1));
        assertTrue(game.isFinishing());
    }

    /**
     * Order fields for the pay tests; the tests check only that a pay dialog and an order call
     * appear, or that no order is sent.
     */
    private static JYPayParam payParam() {
        JYPayParam param = new JYPayParam();
        param.setCp_order_sn("cp-9");
        param.setProduct_id("9");
        param.setProduct_name("60 gems");
        param.setProduct_desc("gems");
        param.setProduct_price("600");
        param.setRole_id("r9");
        param.setRole_name("Hero");
        param.setRole_level("3");
        param.setRole_server_id("s1");
        param.setRole_server_name("Server 1");
        return param;
    }
}
