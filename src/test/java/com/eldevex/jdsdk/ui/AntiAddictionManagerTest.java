/*
 * Robolectric tests for the anti-addiction flow. start2 sends a start heartbeat, and the remaining
 * minutes in the server's answer decide which timer is posted on the main looper. The tests move
 * the looper clock in whole minutes to pin when an alive heartbeat goes out and when the countdown
 * opens the certification or tips screen. They also check that end sends an end heartbeat and
 * clears the timer. The last test checks that the real-name form enables submit only while both
 * fields have text, and closes once the server accepts the id number.
 */
package com.eldevex.jdsdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.eldevex.jdsdk.activity.CertificationActivity;
import com.eldevex.jdsdk.activity.TipsActivity;
import com.eldevex.jdsdk.utils.ResourceUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import standin.JdServer;
import standin.SdkTestBase;
import standin.StandInServers;

@RunWith(RobolectricTestRunner.class)
public class AntiAddictionManagerTest extends SdkTestBase {

    private Activity game;
    private static final String JD = "api.gameportal.example";

    private JdServer.User user;
    private JSONObject loginJson;

    @Before
    public void login() throws Exception {
        game = Robolectric.buildActivity(Activity.class).setup().get();
        user = new JdServer.User();
        user.userName = "hy8";
        user.token = "token-hy8";
        servers.jd.users.put(user.userName, user);
        // Mimics a successful login answer, with code 1 and the token under result.access_token.
        // start2 gets it, and it must come back unchanged in the certification intent.
        loginJson = new JSONObject().put("code", 1).put("result", new JSONObject().put("access_token", user.token));
    }

    /**
     * Keeps only the recorded heartbeat calls with the given action_type that were sent with this
     * user's token.
     */
    private List<StandInServers.Call> heartbeats(String action) {
        List<StandInServers.Call> calls = servers.calls(JD, "auth/heartbeat");
        calls.removeIf(call -> !action.equals(call.param("action_type")) || !user.token.equals(call.param("access_token")));
        return calls;
    }

    /** Waits until the heartbeat's answer has started a timer on the main looper. */
    private void awaitTimer() {
        // The next scheduled time is zero while nothing is queued, so a positive value means the
        // heartbeat answer has posted a delayed task.
        await("a timer", () -> shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() > 0);
    }

    /**
     * Moves the paused main looper's clock forward and runs every task that falls due in that
     * span.
     */
    private static void minutes(int minutes) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(minutes));
    }

    @Test
    public void moreThanTenMinutesRunsTheAliveTimerThenTheCountdownOpensCertification() {
        // Trace: with 11 minutes left, no alive heartbeat has gone out after 4 minutes, but one
        // has after 5. That alive answer returns 5 minutes and dialogType 1. Four more minutes
        // open nothing, and the fifth opens CertificationActivity with isDisplay 1.
        servers.jd.remainingTime = 11;
        AntiAddictionManager.getInstance().start2(game, loginJson);
        awaitTimer();
        assertEquals(1, heartbeats("start").size());
        servers.jd.remainingTime = 5;
        servers.jd.dialogType = 1;
        minutes(4);
        assertTrue(heartbeats("alive").isEmpty());
        minutes(1);
        await("alive", () -> heartbeats("alive").size() == 1);
        awaitTimer();
        minutes(4);
        assertNull(shadowOf(game).peekNextStartedActivity());
        minutes(1);
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(CertificationActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("isDisplay", 0));
        assertEquals(loginJson.toString(), intent.getStringExtra("loginJson"));
        // Another alive heartbeat follows the countdown.
        await("alive after the countdown", () -> heartbeats("alive").size() == 2);
        // Every heartbeat in this test, start and alive alike, went over a secure connection.
        assertTrue(servers.calls(JD, "auth/heartbeat").stream().allMatch(call -> call.secure));
    }

    @Test
    public void tenMinutesCountsDownToTheTipsOfTypeTwo() {
        // With exactly 10 minutes left, the countdown runs the full 10 minutes and then opens
        // TipsActivity. dialogType 2 sets isDisplay to true, and the tips screen shows its close
        // view and finishes on its button.
        servers.jd.remainingTime = 10;
        servers.jd.dialogType = 2;
        AntiAddictionManager.getInstance().start2(game, loginJson);
        awaitTimer();
        minutes(10);
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(TipsActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("isDisplay", false));

        Activity tips = Robolectric.buildActivity(TipsActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, view(tips, "jd_tips_close").getVisibility());
        view(tips, "jd_btn_tips").performClick();
        assertTrue(tips.isFinishing());
    }

    @Test
    public void endReportsTheEndAndStopsTheTimer() {
        servers.jd.remainingTime = 30;
        AntiAddictionManager.getInstance().start2(game, loginJson);
        awaitTimer();
        // Once end is called, the end heartbeat is sent securely and the main looper has no task
        // left scheduled.
        AntiAddictionManager.getInstance().end();
        await("end", () -> heartbeats("end").size() == 1);
        assertTrue(heartbeats("end").get(0).secure);
        assertEquals(0, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis());
    }

    /**
     * Resolves the view id by resource name through ResourceUtils.
     */
    private static View view(Activity screen, String id) {
        return screen.findViewById(ResourceUtils.getId(screen, id));
    }

    private static void type(Activity screen, String id, String text) {
        ((EditText) view(screen, id)).setText(text);
    }

    @Test
    public void theRealNameFormEnablesItsButtonWhenFilledSubmitsAndCloses() {
        Intent intent = new Intent(game, CertificationActivity.class)
                .putExtra("isDisplay", 1).putExtra("loginJson", loginJson.toString());
        Activity form = Robolectric.buildActivity(CertificationActivity.class, intent).setup().get();
        View submit = view(form, "jd_bt_certification_determine");
        assertEquals(View.VISIBLE, view(form, "jd_tv_close").getVisibility());
        assertFalse(submit.isEnabled());
        // Submit stays disabled with only the name filled. Any text in the card field enables it,
        // even the four characters "1101", and clearing the card disables it again.
        type(form, "jd_et_certification_name", "张三");
        assertFalse(submit.isEnabled());
        type(form, "jd_et_certification_card", "1101");
        assertTrue(submit.isEnabled());
        submit.performClick();
        // The short number reaches the server. Its error text appears in jd_tv_tip and the form
        // stays open.
        await("the server's message", () -> "身份证号码格式错误".equals(((TextView) view(form, "jd_tv_tip")).getText().toString()));
        assertFalse(form.isFinishing());

        type(form, "jd_et_certification_card", "");
        assertFalse(submit.isEnabled());
        // An 18-character number ending in X is accepted. The form finishes, the server records
        // the name, and it derives an age of at least 25 from the number.
        type(form, "jd_et_certification_card", "11010120000101123X");
        submit.performClick();
        await("the form to close", form::isFinishing);
        assertEquals("张三", user.realName);
        assertTrue(servers.calls(JD, "auth/certification").stream().allMatch(call -> call.secure));
        assertTrue(user.age >= 25);
    }
}
