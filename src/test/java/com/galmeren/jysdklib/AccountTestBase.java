package com.galmeren.jysdklib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galmeren.jygeneralimp.api.JYGLogicImp;
import com.galmeren.jygeneralimp.config.JYSDKConfig;
import com.galmeren.jypublictoolslib.utils.ResourcesUtil;
import com.galmeren.jysdklib.ui.activity.SdkLoginActivity;

import org.junit.Before;
import org.robolectric.Robolectric;

import standin.SdkTestBase;

/** A game activity with the JY SDK created and initialised as JDSDK does it, and helpers to drive the screens. */
public abstract class AccountTestBase extends SdkTestBase {
    protected Activity game;
    protected Integer loginCode;
    protected Bundle loginData;

    @Before
    public void startGame() throws Exception {
        // Resets the static login flags a previous test may have left, before building a fresh
        // game activity.
        JYSDKConfig.IS_LOGIN = false;
        JYSDKConfig.IS_REAL_NAME_AUTH = 0;
        game = Robolectric.buildActivity(Activity.class).setup().get();
        if (startsAtOnce()) start();
    }

    protected boolean startsAtOnce() {
        return true;
    }

    /** JDSDK.init's part: JY onCreate and init, after setting the server's config flags (name, value, ...). */
    protected void start(Object... flags) throws Exception {
        // Flags alternate name and value: start("bind_phone", 1) puts bind_phone=1. An odd count
        // throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < flags.length; i += 2) servers.jy.game.config.put((String) flags[i], flags[i + 1]);
        JYGLogicImp.getInstance().onCreate(game, null);
        // A one-element array so the callback lambda can set it.
        final boolean[] done = {false};
        JYGLogicImp.getInstance().init(game, (code, data) -> done[0] = true);
        await("init", () -> done[0]);
    }

    /** JDSDK's login call (HYAuth): the JY callback's code and bundle are kept. */
    protected void login() {
        // Cleared so callers waiting on loginCode see only this login's answer.
        loginCode = null;
        JYGLogicImp.getInstance().login(game, (code, data) -> {
            loginCode = code;
            loginData = (Bundle) data;
        });
        idle();
    }

    /** Logs in on the login screen with the given account. */
    protected void accountLogin(String user, String password) {
        login();
        SdkLoginActivity screen = next(SdkLoginActivity.class);
        type(screen, "repeateMode", user);
        type(screen, "edt_loginpassword", password);
        click(screen, "btn_account_login");
        await("login", () -> loginCode != null);
    }

    /** The activity started next (waiting for it), checked for its class and created. */
    protected <T extends Activity> T next(Class<T> type) {
        final Intent[] intent = {null};
        // Waits for the next started intent, then builds the activity from that same intent so its
        // extras reach the screen.
        await("a screen", () -> (intent[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(type.getName(), intent[0].getComponent().getClassName());
        return Robolectric.buildActivity(type, intent[0]).setup().get();
    }

    protected static View view(Activity screen, String id) {
        return screen.findViewById(ResourcesUtil.getIdId(screen, id));
    }

    protected static void type(Activity screen, String id, String text) {
        ((TextView) view(screen, id)).setText(text);
    }

    protected static String text(Activity screen, String id) {
        return ((TextView) view(screen, id)).getText().toString();
    }

    protected static void click(Activity screen, String id) {
        view(screen, id).performClick();
        idle();
    }
}
