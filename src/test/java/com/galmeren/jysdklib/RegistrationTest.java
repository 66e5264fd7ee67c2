/*
 * Drives the JY account screens under Robolectric: registering a generated account, the agreement
 * box and a taken name, phone registration with an SMS code, the back arrow, and password reset.
 * Each test opens screens through login(), click() and next(), then checks two things: the users
 * and SMS codes that servers.jy holds, and the loginCode and loginData the login reported.
 */
package com.galmeren.jysdklib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.galmeren.jysdklib.ui.activity.AccountRegistrationActivity;
import com.galmeren.jysdklib.ui.activity.JYSdkEditPasswordActivity;
import com.galmeren.jysdklib.ui.activity.JYSdkUserAgreementActivity;
import com.galmeren.jysdklib.ui.activity.PasswordBackActivity;
import com.galmeren.jysdklib.ui.activity.SdkLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.JyServer;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest extends AccountTestBase {

    /**
     * Every registration test starts here: open the login screen, press the fast-register switch,
     * and take the account registration screen it starts.
     */
    private AccountRegistrationActivity registration() {
        login();
        click(next(SdkLoginActivity.class), "switch_fast_register");
        return next(AccountRegistrationActivity.class);
    }

    @Test
    public void accountRegistrationOffersARandomAccountAndLogsIn() {
        AccountRegistrationActivity screen = registration();
        // The screen fills the generated name after a server round trip, so reading the field at
        // once could give an empty name.
        await("random account", () -> !text(screen, "registusername").isEmpty());
        String name = text(screen, "registusername");
        click(screen, "regist");
        await("login", () -> loginCode != null);
        // 0 is the login code the tests treat as success.
        assertEquals(0, (int) loginCode);
        JyServer.User user = servers.jy.users.get(name);
        // The password the server stored must be the one shown in the field, so the user can see
        // the generated password.
        assertEquals(text(screen, "registerpassword"), user.password);
        assertEquals(user.userId, loginData.getString("uid"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void registrationNeedsTheAgreementAndAFreeName() {
        servers.jy.addUser("taken001", "secret01", null);
        AccountRegistrationActivity screen = registration();
        type(screen, "registusername", "taken001");
        type(screen, "registerpassword", "secret01");
        // The box starts ticked (the first click leads to the "agree first" toast), so this click
        // unticks it and the first submit stops before the server.
        click(screen, "register_user_agreement_check_box");
        click(screen, "regist");
        assertEquals("请先同意用户协议", ShadowToast.getTextOfLatestToast());
        click(screen, "register_user_agreement_check_box");
        click(screen, "regist");
        // The server refuses the taken name; the screen stays open and the user count stays at the
        // one added above.
        await("refusal", () -> "帐号已存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        assertEquals(1, servers.jy.users.size());
    }

    @Test
    public void phoneRegistrationThenLoginWithThePhone() {
        click(registration(), "btn_mobile_phone_register");
        JYSdkEditPasswordActivity screen = next(JYSdkEditPasswordActivity.class);
        // Before filling the form, the agreement link must open a web view on the bundled asset,
        // spelled as the asset is named.
        click(screen, "edit_user_agreement");
        JYSdkUserAgreementActivity agreement = next(JYSdkUserAgreementActivity.class);
        WebView page = (WebView) view(agreement, "webview_content");
        assertEquals("file:///android_asset/userArgeement.html", shadowOf(page).getLastLoadedUrl());

        type(screen, "edt_phone", "13900000001");
        click(screen, "btn_get_code");
        // servers.jy keeps the last code it sent for each phone, so the test can type the right
        // one.
        await("sms code", () -> servers.jy.smsCodes.containsKey("13900000001"));
        type(screen, "edt_code", servers.jy.smsCodes.get("13900000001"));
        type(screen, "edt_password", "newpass01");
        ((android.widget.CheckBox) view(screen, "edit_user_agreement_check_box")).setChecked(true);
        click(screen, "btn_phone_register");
        SdkLoginActivity login = next(SdkLoginActivity.class);
        // After phone registration the login screen is prefilled with the phone as the account
        // name, and that name logs in as the user keyed by the phone.
        assertEquals("13900000001", text(login, "repeateMode"));
        click(login, "btn_account_login");
        await("login", () -> loginCode != null);
        assertEquals(0, (int) loginCode);
        assertEquals(servers.jy.users.get("13900000001").userId, loginData.getString("uid"));
    }

    @Test
    public void phoneRegistrationsBackArrowReturnsToAccountRegistration() {
        click(registration(), "btn_mobile_phone_register");
        JYSdkEditPasswordActivity screen = next(JYSdkEditPasswordActivity.class);
        // The back arrow must finish the phone screen and bring back account registration, not the
        // login screen.
        click(screen, "goback");
        next(AccountRegistrationActivity.class);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void passwordResetThenTheNewPasswordLogsIn() {
        JyServer.User erin = servers.jy.addUser("erin0001", "oldpass01", "13900000002");
        login();
        click(next(SdkLoginActivity.class), "forget_password");
        PasswordBackActivity screen = next(PasswordBackActivity.class);
        type(screen, "edt_phone", "13900000002");
        click(screen, "btn_get_code");
        await("sms code", () -> servers.jy.smsCodes.containsKey("13900000002"));
        type(screen, "edt_password", "newpass01");
        // Types a code sure to differ from the one sent: if the server sent "000000" it types
        // "111111", otherwise "000000" (a sent "482913" gives "000000").
        type(screen, "edt_code", "000000".equals(servers.jy.smsCodes.get("13900000002")) ? "111111" : "000000");
        click(screen, "btn_find_password");
        await("refusal", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code must leave the stored password untouched.
        assertEquals("oldpass01", erin.password);

        type(screen, "edt_code", servers.jy.smsCodes.get("13900000002"));
        click(screen, "btn_find_password");
        // With the right code the reset returns to login prefilled with the account name, not the
        // phone, and the new password.
        SdkLoginActivity login = next(SdkLoginActivity.class);
        assertEquals("erin0001", text(login, "repeateMode"));
        assertEquals("newpass01", text(login, "edt_loginpassword"));
        click(login, "btn_account_login");
        await("login", () -> loginCode != null);
        assertEquals(0, (int) loginCode);
    }
}
