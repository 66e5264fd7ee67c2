/*
 * Covers the login flows, from the game's login call to the callback code and bundle kept by
 * AccountTestBase. The flows are account login with a wrong and then a right password, token login
 * on the next call, an expired token, SMS phone login, two ways to enter as a guest, the
 * saved-account drop-down, and logout. Each test creates its accounts on the test server, fills
 * and clicks views by resource name, and waits for the callback or server call it expects.
 * Counting calls per host and route shows which requests were made.
 */
package com.galmeren.jysdklib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

import com.galmeren.jygeneralimp.api.JYGLogicImp;
import com.galmeren.jypublictoolslib.datastore.LocalDataStore;
import com.galmeren.jypublictoolslib.utils.ResourcesUtil;
import com.galmeren.jysdklib.mvp.user.UserAccountManager;
import com.galmeren.jysdklib.ui.activity.JYSDKLoginMainUI;
import com.galmeren.jysdklib.ui.activity.SdkLoginActivity;
import com.galmeren.jysdklib.ui.enfloatview.FloatingMagnetView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.JyServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AccountTestBase {

    private static final String HOST = "api.jysdk.example";

    @Test
    public void accountLoginRejectsAWrongPasswordThenLogsIn() {
        JyServer.User alice = servers.jy.addUser("alice01", "secret01", "13800000001");
        login();
        SdkLoginActivity screen = next(SdkLoginActivity.class);
        type(screen, "repeateMode", "alice01");
        type(screen, "edt_loginpassword", "wrong-pass");
        click(screen, "btn_account_login");
        // A refused password only shows a toast: no callback code is set and the login screen
        // stays open.
        await("refusal", () -> "帐号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(loginCode);
        assertFalse(screen.isFinishing());

        type(screen, "edt_loginpassword", "secret01");
        click(screen, "btn_account_login");
        await("login", () -> loginCode != null);
        // Code 0 means success, and the bundle carries the server's uid and access_token for the
        // account.
        assertEquals(0, (int) loginCode);
        assertEquals(alice.userId, loginData.getString("uid"));
        assertEquals(alice.token, loginData.getString("access_token"));
        assertTrue(screen.isFinishing());
        assertEquals("alice01", UserAccountManager.getUserData().getUser_name());
        // the ball is on the game's screen
        FrameLayout content = game.findViewById(android.R.id.content);
        // After login, the ball is the last child added to the game's content view.
        assertTrue(content.getChildAt(content.getChildCount() - 1) instanceof FloatingMagnetView);

        // the next login uses the saved token, with no screen
        login();
        // No screen is started and exactly one token_login call is made, so the second login went
        // through the saved token alone.
        await("token login", () -> loginCode != null);
        assertEquals(0, (int) loginCode);
        assertEquals(alice.userId, loginData.getString("uid"));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(1, servers.calls(HOST, "token_login").size());
    }

    @Test
    public void anExpiredTokenOpensTheLoginScreen() {
        JyServer.User bob = servers.jy.addUser("bobby01", "secret01", "13800000002");
        accountLogin("bobby01", "secret01");
        // Changing the account's token on the server makes the saved one stale. token_login is
        // then refused, no callback is set, and the login screen opens already filled with the
        // saved name and password.
        bob.token = "expired";
        login();
        await("token refused", () -> servers.calls(HOST, "token_login").size() == 1);
        SdkLoginActivity screen = next(SdkLoginActivity.class);
        assertNull(loginCode);
        assertEquals("bobby01", text(screen, "repeateMode"));
        assertEquals("secret01", text(screen, "edt_loginpassword"));
    }

    @Test
    public void phoneLoginWithAnSmsCode() {
        JyServer.User carol = servers.jy.addUser("carol01", "secret01", "13800000003");
        login();
        SdkLoginActivity screen = next(SdkLoginActivity.class);
        // Tapping the phone module makes the phone-login panel visible.
        click(screen, "ll_phone_module");
        assertEquals(View.VISIBLE, view(screen, "ll_phone_login").getVisibility());
        type(screen, "edt_phone", "13800000003");
        click(screen, "btn_phone_login_get_code");
        await("sms code", () -> servers.jy.smsCodes.containsKey("13800000003"));
        type(screen, "edt_code", servers.jy.smsCodes.get("13800000003"));
        click(screen, "btn_phone_login");
        await("login", () -> loginCode != null);
        assertEquals(0, (int) loginCode);
        assertEquals(carol.userId, loginData.getString("uid"));
        // A successful phone login saves the number used as the last login phone.
        assertEquals("13800000003", LocalDataStore.getLastLoginPhoneNum());
    }

    @Test
    public void guestLoginFromTheLoginMainScreen() {
        login();
        SdkLoginActivity screen = next(SdkLoginActivity.class);
        // Going back from the login screen opens the main login screen, which holds the
        // quick-login button.
        click(screen, "goback");
        JYSDKLoginMainUI main = next(JYSDKLoginMainUI.class);
        click(main, "quick_login");
        await("guest login", () -> loginCode != null);
        assertEquals(0, (int) loginCode);
        // Quick login registers a new account, so the server has exactly one user; its uid is the
        // one returned, and its name is the first saved local account.
        assertEquals(1, servers.jy.users.size());
        JyServer.User guest = servers.jy.users.values().iterator().next();
        assertEquals(guest.userId, loginData.getString("uid"));
        assertEquals(guest.userName, LocalDataStore.getAllLocalUsers().get(0).get("username"));
        assertTrue(main.isFinishing());
    }

    @Test
    public void guestLoginButtonOfTheLoginScreen() {
        login();
        SdkLoginActivity screen = next(SdkLoginActivity.class);
        click(screen, "guest_login");
        await("guest login", () -> loginCode != null);
        assertEquals(0, (int) loginCode);
        // The guest button on the login screen registers through exactly one user/reg call.
        assertEquals(1, servers.calls(HOST, "user/reg").size());
    }

    @Test
    public void dropDownPicksAndForgetsSavedAccounts() {
        // Two saved accounts fill the drop-down. The test does not assume their order: it reads
        // the name at position 1 back and chooses the expected password by that name.
        LocalDataStore.addLocalUser("first01", "pass0001");
        LocalDataStore.addLocalUser("second01", "pass0002");
        login();
        SdkLoginActivity screen = next(SdkLoginActivity.class);
        AutoCompleteTextView accounts = (AutoCompleteTextView) view(screen, "repeateMode");
        click(screen, "repeateModeBtn");
        ListAdapter adapter = accounts.getAdapter();
        assertEquals(2, adapter.getCount());
        // A row is built from the adapter directly, and its controls are clicked without showing
        // the popup.
        View row = adapter.getView(1, null, new FrameLayout(screen));
        String picked = (String) adapter.getItem(1);
        row.findViewById(ResourcesUtil.getIdId(screen, "tv_list_username")).performClick();
        assertEquals(picked, text(screen, "repeateMode"));
        assertEquals(picked.equals("first01") ? "pass0001" : "pass0002", text(screen, "edt_loginpassword"));

        // The delete control removes the picked account from both the adapter and the store, and
        // leaves the other.
        row.findViewById(ResourcesUtil.getIdId(screen, "delLocalUsername")).performClick();
        assertEquals(1, adapter.getCount());
        assertEquals(1, LocalDataStore.getAllLocalUsers().size());
        assertFalse(picked.equals(LocalDataStore.getAllLocalUsers().get(0).get("username")));
    }

    @Test
    public void logoutDetachesTheBallAndTheNextLoginShowsTheSavedAccount() {
        servers.jy.addUser("dave0001", "secret01", "13800000004");
        accountLogin("dave0001", "secret01");
        final Integer[] logout = {null};
        // Logout reports 0, leaves no ball among the content view's children and clears the user
        // data; idling first lets its posted work finish.
        JYGLogicImp.getInstance().logout(game, (code, data) -> logout[0] = code);
        idle();
        assertEquals(0, (int) logout[0]);
        FrameLayout content = game.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            assertFalse(content.getChildAt(i) instanceof FloatingMagnetView);
        }
        assertNull(UserAccountManager.getUserData());

        // After logout the next login opens the screen instead of logging in by token, and the
        // screen is filled with the saved name and password.
        login();
        SdkLoginActivity screen = next(SdkLoginActivity.class);
        assertEquals("dave0001", text(screen, "repeateMode"));
        assertEquals("secret01", text(screen, "edt_loginpassword"));
    }
}
