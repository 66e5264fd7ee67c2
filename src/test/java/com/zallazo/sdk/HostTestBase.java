package com.zallazo.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.galmeren.jygeneralimp.config.JYSDKConfig;
import com.galmeren.jypublictoolslib.utils.ResourcesUtil;
import com.galmeren.jysdklib.ui.activity.SdkLoginActivity;
import com.reyun.tracking.sdk.Tracking;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import example.GameActivity;
import standin.SdkTestBase;

/** The example game as the host runs it, with helpers to drive the SDK's screens. */
public abstract class HostTestBase extends SdkTestBase {

    protected ActivityController<GameActivity> controller;
    protected GameActivity game;

    /**
     * OnlySDK, Tracking and IS_LOGIN are static and outlive a test, so they are cleared before
     * each test; otherwise one test would see another's results or login state.
     */
    @Before
    public void resetHost() {
        OnlySDK.getInstance().results.clear();
        Tracking.calls.clear();
        JYSDKConfig.IS_LOGIN = false;
    }

    /** What the plug-in reported to the host, in order. */
    protected static List<String> results() {
        return OnlySDK.getInstance().results;
    }

    /** Creates the game (which creates the plug-in) and waits for init to succeed. */
    protected void startGame() {
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        game = controller.get();
        // Init answers from a background request, so this waits for "onResult 1 suc" rather than
        // checking once.
        await("init", () -> results().contains("onResult 1 suc"));
    }

    /** Logs in with the account on the JY login screen; returns the JSON the host was given. */
    protected JSONObject login(String user, String password) throws Exception {
        // The count taken here makes this login's result the first one added after it.
        int before = results().size();
        game.user.login();
        idle();
        // Robolectric records a started activity without launching it, so the login screen is
        // built here from the recorded intent.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(SdkLoginActivity.class.getName(), intent.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(SdkLoginActivity.class, intent).setup().get();
        ((TextView) view(screen, "repeateMode")).setText(user);
        ((TextView) view(screen, "edt_loginpassword")).setText(password);
        view(screen, "btn_account_login").performClick();
        await("the host's login result", () -> results().size() > before);
        String result = results().get(before);
        // 14 is the length of "onLoginResult "; any other result, such as "onResult 5 fail", gives
        // null.
        return result.startsWith("onLoginResult ") ? new JSONObject(result.substring(14)) : null;
    }

    protected static android.view.View view(Activity screen, String id) {
        // Ids are looked up by name at run time through ResourcesUtil.
        return screen.findViewById(ResourcesUtil.getIdId(screen, id));
    }
}
