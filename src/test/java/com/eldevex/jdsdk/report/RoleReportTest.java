/*
 * Sends the four role reports (create, login, level-up and rename) and checks that each reaches
 * the upGradeGameUserRoles route. Each must carry the access token saved in preferences by a
 * login, the player id and a non-empty device id. It also checks that the rename keeps its space
 * and ampersand intact and that the level-up stores roleLevel in preferences.
 */
package com.eldevex.jdsdk.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.eldevex.jdsdk.JDSDK;
import com.eldevex.jdsdk.ui.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.TreeMap;

import standin.JdServer;
import standin.SdkTestBase;
import standin.StandInServers;

@RunWith(RobolectricTestRunner.class)
public class RoleReportTest extends SdkTestBase {

    @Test
    public void roleReportsReachThePortalOverTlsWithTheLoginsToken() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // ChangePlayerName takes no activity argument, so the static JDSDK.mActivity is set to the
        // game activity beforehand.
        JDSDK.mActivity = game;
        JdServer.User user = new JdServer.User();
        user.userName = "hy7";
        user.token = "token-hy7";
        servers.jd.users.put(user.userName, user);
        // what HYAuth keeps after a login
        PreferenceHelper.getInstance(game).put("access_token", user.token);

        CreateRole.report(game, "r1", "s1", "一区", "勇者");
        LoginReport.report(game, "r1", "勇者", "3", 1, "一区", 100, 1L, 2L, 1);
        UpGradeReport.report(game, "r1", "1", "4");
        JDSDK.ChangePlayerName("r1", "1", "新 名&字");

        // All four go to the same route and differ only in the route parameter.
        await("four role reports", () -> servers.calls("api.gameportal.example", "pay/upGradeGameUserRoles").size() == 4);
        // The calls are keyed by route in a TreeMap, so arrival order does not matter and the key
        // list comes out sorted as asserted below.
        Map<String, StandInServers.Call> byRoute = new TreeMap<>();
        for (StandInServers.Call call : servers.calls("api.gameportal.example", "pay/upGradeGameUserRoles")) {
            byRoute.put(call.param("route"), call);
            assertEquals("token-hy7", call.param("access_token"));
            assertEquals("r1", call.param("player_id"));
            assertFalse(call.param("device_id").isEmpty());
        }
        assertEquals("[create, levelup, login, rename]", byRoute.keySet().toString());
        assertEquals("一区", byRoute.get("create").param("server_name"));
        assertEquals("4", byRoute.get("levelup").param("player_level"));
        assertEquals("新 名&字", byRoute.get("rename").param("player_name"));
        // the level-up report keeps the role that pay sends later
        assertEquals("4", PreferenceHelper.getInstance(game).getString("roleLevel"));
    }
}
