/*
 * Covers the user side of the plug-in. Init asks the portal for the game setting, and only after
 * that the JY config; it then sends the install report and starts ReYun. Login maps a JY user to a
 * portal user named "hy" plus the JY user id, and registers that user when it is new. The tests
 * also cover portal refusals and outages, role logs, logout and exit, logout of a minor, lifecycle
 * forwarding, and the permission that gates the install report. Each test reads what the host
 * heard through results(), in order.
 */
package com.zallazo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.FrameLayout;

import com.galmeren.jygeneralimp.config.JYSDKConfig;
import com.galmeren.jypaylib.ui.dialog.TipsDialog;
import com.galmeren.jypublictoolslib.utils.ResourcesUtil;
import com.galmeren.jysdklib.ui.dialog.ExitGameDialog;
import com.galmeren.jysdklib.ui.enfloatview.FloatingMagnetView;
import com.galmeren.jysdklib.ui.enfloatview.FloatingView;
import com.reyun.tracking.sdk.Tracking;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;

import example.GameActivity;
import standin.JdServer;
import standin.JyServer;
import standin.StandInServers;

@RunWith(RobolectricTestRunner.class)
public class JingDianUserTest extends HostTestBase {

    private static final String JD = "api.gameportal.example";
    private static final String JY = "api.jysdk.example";

    @Test
    public void initReportsSuccessAfterTheSettingWithTheInstallReportAndReYun() throws Exception {
        startGame();
        assertEquals("[onResult 1 suc]", results().toString());
        StandInServers.Call setting = servers.calls(JD, "game/setting").get(0);
        assertEquals("jd1001", setting.param("game_id"));
        assertEquals("jdch01", setting.param("package_id"));
        assertTrue(setting.secure);
        assertEquals(1, servers.calls(JY, "/v1/api/config").size());
        await("install report", () -> servers.report.reports("install").size() == 1);
        assertEquals("report-key-1001", servers.report.reports("install").get(0).getString("app_key"));
        assertTrue(Tracking.calls.contains("initWithKeyAndChannelId ry-key-1001 null"));
    }

    @Test
    public void aRefusedSettingReportsFail() throws Exception {
        // With no games the portal refuses the setting: the host gets code 2, and the JY config is
        // never asked for.
        servers.jd.games.clear();
        // Built directly, because startGame waits for a successful init.
        Robolectric.buildActivity(GameActivity.class).setup();
        await("the host's init result", () -> !results().isEmpty());
        assertEquals("[onResult 2 fail]", results().toString());
        assertTrue(servers.calls(JY, "/v1/api/config").isEmpty());
    }

    @Test
    public void loginOnTheJyScreenGivesTheHostTheJdUserAndReportsRegisterThenLogin() throws Exception {
        JyServer.User alice = servers.jy.addUser("alice01", "secret01", "13800000001");
        startGame();
        JSONObject host = login("alice01", "secret01");
        // The portal user name is "hy" plus the JY user id (user id "1024" gives "hy1024"). The
        // same string is the password, and auto_register lets the portal create the user.
        JdServer.User jd = servers.jd.users.get("hy" + alice.userId);
        assertEquals(jd.userId, host.getString("userId"));
        assertEquals(jd.token, host.getString("token"));
        StandInServers.Call authorize = servers.calls(JD, "auth/Authorize").get(0);
        assertEquals("hy" + alice.userId, authorize.param("password"));
        assertEquals("jd1001", authorize.param("game_id"));
        assertEquals("true", authorize.param("auto_register"));
        assertTrue(authorize.secure);
        // The first login creates the portal user, so it is reported as a register with the
        // portal's game user id, not as a login.
        await("register report", () -> servers.report.reports("register").size() == 1);
        assertEquals(jd.gameUserId, servers.report.reports("register").get(0)
                .getJSONObject("other_params").getString("game_user_id"));
        assertTrue(Tracking.calls.contains("setRegisterWithAccountID " + jd.gameUserId));

        // the next login (the saved JY token) is a known JD user: a login report
        game.user.login();
        await("second login", () -> results().size() == 3);
        // The results are init, first login and second login, so index 2. substring(14) removes
        // "onLoginResult " (13 letters and a space).
        assertEquals(jd.token, new JSONObject(results().get(2).substring(14)).getString("token"));
        await("login report", () -> servers.report.reports("login").size() == 1);
        assertTrue(Tracking.calls.contains("setLoginSuccessBusiness " + jd.gameUserId));
    }

    @Test
    public void aLoginThePortalRefusesReportsFail() throws Exception {
        JyServer.User bob = servers.jy.addUser("bobby01", "secret01", "13800000002");
        // A portal user with this name already exists with another password, so authorize fails.
        // login() then returns null, and the host gets code 5 after init.
        JdServer.User taken = new JdServer.User();
        taken.userName = "hy" + bob.userId;
        taken.password = "someone-else";
        servers.jd.users.put(taken.userName, taken);
        startGame();
        assertNull(login("bobby01", "secret01"));
        assertEquals("onResult 5 fail", results().get(1));
        assertTrue(servers.report.reports("login").isEmpty() && servers.report.reports("register").isEmpty());
    }

    @Test
    public void aPortalThatCannotAnswerReportsFailAndAnAnswerWithoutTheGameUserStillLogsIn() throws Exception {
        JyServer.User dave = servers.jy.addUser("davey01", "secret01", "13800000009");
        startGame();
        // The portal goes down after init, so login fails with code 5.
        servers.jd.down = true;
        assertNull(login("davey01", "secret01"));
        assertEquals("onResult 5 fail", results().get(1));

        // This user has no game user id set, yet login still succeeds and gives the host userId
        // "77"; the three results are init, the failure and this login.
        JdServer.User known = new JdServer.User();
        known.userName = known.password = "hy" + dave.userId;
        known.userId = "77";
        servers.jd.users.put(known.userName, known);
        servers.jd.down = false;
        game.user.login();
        await("the second login", () -> results().size() == 3);
        assertEquals("77", new JSONObject(results().get(2).substring(14)).getString("userId"));
    }

    @Test
    public void submitExtraDataSendsTheJyRoleLogs() throws Exception {
        servers.jy.addUser("carol01", "secret01", "13800000003");
        startGame();
        login("carol01", "secret01");
        // Data types 2, 3 and 4 must produce create_role, enter_game and role_uplevel logs, with
        // levels 1, 3 and 4.
        game.user.submitExtraData(role(2, "1"));
        game.user.submitExtraData(role(3, "3"));
        game.user.submitExtraData(role(4, "4"));
        // Counts only log calls that carry a role parameter, so other log calls do not satisfy the
        // wait.
        await("three role logs", () -> servers.calls(JY, "/v1/api/log/").stream()
                .filter(call -> call.param("role") != null).count() == 3);
        assertEquals("1", roleLog("create_role").getString("role_level"));
        JSONObject enter = roleLog("enter_game");
        assertEquals("3", enter.getString("role_level"));
        assertEquals("勇者", enter.getString("role_name"));
        JSONObject up = roleLog("role_uplevel");
        assertEquals("4", up.getString("role_level"));
        assertEquals("二区", up.getString("role_server_name"));
        assertEquals("2", up.getString("role_server_id"));
    }

    /**
     * Shared with JingDianPayTest; only the type and level vary, and the role, server and times
     * are fixed.
     */
    static UserExtraData role(int type, String level) {
        UserExtraData role = new UserExtraData();
        role.setDataType(type);
        role.setRoleID("r9");
        role.setRoleName("勇者");
        role.setRoleLevel(level);
        role.setServerID(2);
        role.setServerName("二区");
        role.setRoleCreateTime(1700000000L);
        role.setRoleLevelUpTime(1700000100L);
        return role;
    }

    /**
     * Requires exactly one call to the named log and parses its role parameter as JSON.
     */
    private JSONObject roleLog(String name) throws Exception {
        List<StandInServers.Call> calls = servers.calls(JY, "/v1/api/log/" + name);
        assertEquals(1, calls.size());
        return new JSONObject(calls.get(0).param("role"));
    }

    @Test
    public void logoutReachesTheHostAndExitAsksFirst() throws Exception {
        servers.jy.addUser("dave0001", "secret01", "13800000004");
        startGame();
        login("dave0001", "secret01");
        game.user.logout();
        idle();
        assertEquals("onLogout", results().get(results().size() - 1));
        // Logout must reach the host once, not once per listener.
        assertEquals(1, Collections.frequency(results(), "onLogout"));

        game.user.exit();
        idle();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit instanceof ExitGameDialog && exit.isShowing());
        // This button closes the exit dialog without finishing the game.
        exit.findViewById(ResourcesUtil.getIdId(game, "bt_exit_1")).performClick();
        assertFalse(exit.isShowing());
        assertFalse(game.isFinishing());
    }

    @Test
    public void aMinorOutOfTimeIsLoggedOutAndTheHostHearsIt() throws Exception {
        // Anti-indulgence on, one minute allowed for minors, and a user aged 15. One run of the
        // timer therefore brings the under-age dialog, and its OK button logs the user out.
        servers.jy.game.config.put("anti_indulge", 1);
        servers.jy.game.minorMinutes = 1;
        servers.jy.addUser("june0001", "secret01", "13700000005").age = 15;
        startGame();
        login("june0001", "secret01");
        onlineTimerTimesOut(game);
        await("the under-age dialog", () -> ShadowDialog.getLatestDialog() instanceof TipsDialog);
        ShadowDialog.getLatestDialog().findViewById(ResourcesUtil.getIdId(game, "btn_pay_tisp_ok")).performClick();
        idle();
        // Logging out clears the login flag, removes the floating ball and tells the host.
        assertFalse(JYSDKConfig.IS_LOGIN);
        assertFalse(hasBall());
        assertEquals("onLogout", results().get(results().size() - 1));
    }

    @Test
    public void theGamesLifecycleReachesTheJyPlugins() throws Exception {
        servers.jy.addUser("erin0001", "secret01", "13800000005");
        startGame();
        // The timer's receiver is registered by start and must be gone after destroy.
        assertTrue(shadowOf(app).hasReceiverForIntent(new Intent("OnLineTimerManager.request")));
        login("erin0001", "secret01");
        // After the ball is removed, a stop and restart cycle must put it back.
        FloatingView.get().detach(game);
        assertFalse(hasBall());
        controller.pause().stop().restart().start().resume();
        assertTrue(hasBall());
        controller.pause().stop().destroy();
        assertFalse(shadowOf(app).hasReceiverForIntent(new Intent("OnLineTimerManager.request")));
    }

    /**
     * Looks only at the direct children of the content view.
     */
    private boolean hasBall() {
        FrameLayout content = game.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof FloatingMagnetView) return true;
        }
        return false;
    }

    @Test
    public void aPermissionResultReachesTheReportSdk() throws Exception {
        // With the permission denied at start, the game asks for it and sends no install report.
        // The 300 ms sleep gives a report that must not come time to show up.
        phoneState(false);
        startGame();
        assertEquals(Manifest.permission.READ_PHONE_STATE,
                shadowOf(game).getLastRequestedPermission().requestedPermissions[0]);
        Thread.sleep(300);
        assertTrue(servers.report.reports("install").isEmpty());
        phoneState(true);
        // Granting the permission and passing the result on is what lets the install report go
        // out.
        game.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        await("install report", () -> servers.report.reports("install").size() == 1);
    }
}
