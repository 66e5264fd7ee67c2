/*
 * Robolectric tests for JYGLogicImp's init, login and online timer against the servers from
 * SdkTestBase. A successful init copies anti_indulge, direction and customer_service into
 * JYSDKConfig, registers the anti-addiction receiver and answers 0; a failed request answers 1.
 * Login starts the online timer only when ANTI_INDULGENCE is 1, and each timer period sends one
 * timeout_check. A visitor who has used up the allowed time gets a tips dialog, after which the
 * timer stops, and stopTimer also drops an answer already in flight.
 */
package com.galmeren.jygeneralimp.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.galmeren.general.model.JYRoleParam;
import com.galmeren.jygeneralimp.config.JYSDKConfig;
import com.galmeren.jygeneralimp.mvp.Imp.LogPresenterImp;
import com.galmeren.jypaylib.ui.dialog.TipsDialog;
import com.galmeren.jypublictoolslib.bean.UserData;
import com.galmeren.jypublictoolslib.datastore.LocalDataStore;
import com.galmeren.jypublictoolslib.utils.ResourcesUtil;
import com.galmeren.jysdklib.broadcast.AntiAddictionBroadcast;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.JyServer;
import standin.SdkTestBase;

@RunWith(RobolectricTestRunner.class)
public class JYGLogicImpTest extends SdkTestBase {
    private static final String JY = "api.jysdk.example";
    private Activity activity;
    private final List<Integer> answers = new ArrayList<>();

    @Before
    public void setUp() {
        // These JYSDKConfig fields are static and survive between tests, so they are reset here; a
        // value left by the init test would otherwise change the login test.
        JYSDKConfig.ANTI_INDULGENCE = 0;
        JYSDKConfig.DIRECTION = 0;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        JYGLogicImp.getInstance().onCreate(activity, null);
    }

    @After
    public void tearDown() {
        // Stops the online timer after every test, so its ticks cannot send checks into a later
        // test.
        JYGLogicImp.stopTimer();
    }

    @Test
    public void initFillsConfigAndAnswersZero() throws Exception {
        servers.jy.game.config.put("anti_indulge", 1).put("direction", 1).put("customer_service", "http://cs.example/help");
        JYGLogicImp.getInstance().init(activity, (code, data) -> answers.add(code));
        await("init answer", () -> !answers.isEmpty());
        assertEquals(0, (int) answers.get(0));
        assertEquals(1, JYSDKConfig.ANTI_INDULGENCE);
        assertEquals(1, JYSDKConfig.DIRECTION);
        assertEquals("http://cs.example/help", JYSDKConfig.CUSTOMER_SERVICE);
        // the plug-in's init ran: the anti-addiction receiver listens
        assertTrue(shadowOf(app).hasReceiverForIntent(new Intent("OnLineTimerManager.request")));
    }

    @Test
    public void initAnswersOneWhenServerFails() throws Exception {
        // With the servers down, init answers 1 and never registers the receiver, so registration
        // depends on a successful init.
        servers.shutdown();
        JYGLogicImp.getInstance().init(activity, (code, data) -> answers.add(code));
        await("init answer", () -> !answers.isEmpty());
        assertEquals(1, (int) answers.get(0));
        assertFalse(shadowOf(app).hasReceiverForIntent(new Intent("OnLineTimerManager.request")));
    }

    @Test
    public void initAnswersZeroWhenConfigDataIsNoObject() {
        // Config data shaped as an array instead of an object still gives answer 0.
        servers.jy.game.configData = new JSONArray();
        JYGLogicImp.getInstance().init(activity, (code, data) -> answers.add(code));
        await("init answer", () -> !answers.isEmpty());
        assertEquals(0, (int) answers.get(0));
    }

    /**
     * Both logs are sent before either answers. The size of two and both names being present show
     * that each callback fired once for its own log.
     */
    @Test
    public void overlappingLogsAnswerTheirOwnCallbacks() {
        JYRoleParam role = new JYRoleParam();
        role.setRole_id("r1");
        role.setRole_level(3);
        LogPresenterImp logs = new LogPresenterImp();
        List<String> answered = new ArrayList<>();
        logs.sendLog(activity, "enter_game", "", role, (code, data) -> answered.add("enter_game"));
        logs.sendLog(activity, "role_uplevel", "", role, (code, data) -> answered.add("role_uplevel"));
        await("both answers", () -> answered.size() == 2);
        assertTrue(answered.contains("enter_game") && answered.contains("role_uplevel"));
    }

    /**
     * Adds a guest user whose playtime limit is the given number of minutes. It also registers the
     * anti-addiction receiver so timer answers reach it.
     */
    private void visitor(int minutes) {
        JyServer.User user = new JyServer.User();
        user.userId = "9";
        user.userName = "guest9";
        user.token = "token-9";
        servers.jy.users.put(user.userName, user);
        servers.jy.game.visitorMinutes = minutes;
        AntiAddictionBroadcast.getInstance().registerReceiver(activity);
    }

    /**
     * Advances the main looper by exactly one TIMER_PERIOD, which lets the timer fire once.
     */
    private static void minuteGoesBy() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(JYGLogicImp.TIMER_PERIOD));
    }

    @Test
    public void loginStartsOnlineTimerOnlyWithAntiAddictionOn() throws Exception {
        visitor(60);
        JYSDKConfig.Token = null;
        UserData last = new UserData();
        last.setUser_id("9");
        last.setAccess_token("token-9");
        LocalDataStore.setLastLoginUser(last);
        // Trace: with anti at 0, login answers 0 and one period passes without a timeout_check.
        // With anti at 1, the same steps give exactly one check. The sleep lets a late request
        // land before the equality check, because the await on >= 0 passes at once.
        for (int anti = 0; anti <= 1; anti++) {
            final int checks = anti;
            JYSDKConfig.ANTI_INDULGENCE = anti;
            answers.clear();
            JYGLogicImp.getInstance().login(activity, (code, data) -> answers.add(code));
            await("login answer", () -> !answers.isEmpty());
            assertEquals(0, (int) answers.get(0));
            minuteGoesBy();
            await("checks", () -> servers.calls(JY, "timeout_check").size() >= checks);
            Thread.sleep(500);
            assertEquals(checks, servers.calls(JY, "timeout_check").size());
        }
        assertEquals("token-9", new JSONObject(servers.calls(JY, "timeout_check").get(0).param("params")).get("access_token"));
    }

    @Test
    public void onlineTimerAnswerReachesAntiAddictionBroadcast() {
        // With a two-minute limit, the first tick's check brings no dialog and the second tick
        // brings up the visitor TipsDialog.
        visitor(2);
        JYSDKConfig.Token = "token-9";
        JYGLogicImp.startTimer();
        minuteGoesBy();
        await("first check", () -> servers.calls(JY, "timeout_check").size() == 1);
        idle();
        assertNull(ShadowDialog.getLatestDialog());
        minuteGoesBy();
        await("visitor dialog", () -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof TipsDialog && dialog.isShowing());
        assertEquals("您当前为游客模式，游戏时间已达上限，请实名认证后继续游戏",
                ((TextView) dialog.findViewById(ResourcesUtil.getIdId(app, "iv_pay_tisp_body"))).getText().toString());
        // the receiver stopped the timer
        minuteGoesBy();
        minuteGoesBy();
        idle();
        assertEquals(2, servers.calls(JY, "timeout_check").size());
    }

    @Test
    public void stopTimerDropsTheAnswerUnderWay() throws Exception {
        // The first tick's check is already under way when stopTimer runs. The sleep gives its
        // answer time to return. Afterwards no dialog shows and another period sends no check, so
        // the answer was discarded and the timer did not restart.
        visitor(1);
        JYSDKConfig.Token = "token-9";
        JYGLogicImp.startTimer();
        minuteGoesBy();
        JYGLogicImp.stopTimer();
        await("check", () -> servers.calls(JY, "timeout_check").size() == 1);
        Thread.sleep(300);
        minuteGoesBy();
        idle();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(1, servers.calls(JY, "timeout_check").size());
    }
}
