package standin;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.galmeren.jygeneralimp.api.JYGLogicImp;
import com.galmeren.jypublictoolslib.config.LoadConfig;
import com.galmeren.jysdklib.broadcast.AntiAddictionBroadcast;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Starts the stand-in servers and the JY settings for each test; subclasses run with Robolectric. */
public abstract class SdkTestBase {

    protected StandInServers servers;
    protected Application app;

    @Before
    public void startServers() throws Exception {
        app = RuntimeEnvironment.getApplication();
        servers = StandInServers.start();
        LoadConfig.load(app);
    }

    @After
    public void stopServers() throws Exception {
        servers.shutdown();
    }

    /** Runs what is due on the main looper. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds, giving background requests time; fails after 10 s. */
    protected static void await(String what, BooleanSupplier condition) {
        // The deadline is 10 000 ms. Idling comes before the check, so a condition that already
        // holds returns without sleeping.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            try {
                // The 20 ms pause lets background threads make progress between idles.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The interruption is rethrown unchecked, since callers do not declare
                // InterruptedException.
                throw new IllegalStateException(e);
            }
        }
    }

    /** READ_PHONE_STATE as the package manager, the context and the telephony service see it (the first grants what the manifest asks for). */
    protected void phoneState(boolean granted) {
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        for (int i = 0; i < info.requestedPermissions.length; i++) {
            if (info.requestedPermissions[i].endsWith("READ_PHONE_STATE")) {
                // Denying renames the manifest entry to "not.android.permission.READ_PHONE_STATE",
                // so the package manager no longer treats it as requested; granting with ""
                // restores the name.
                info.requestedPermissions[i] = (granted ? "" : "not.") + Manifest.permission.READ_PHONE_STATE;
            }
        }
        if (granted) shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        else shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(granted);
    }

    /**
     * Runs the online timer once and hands its broadcast to the receiver as Android does, with the
     * activity that registered it (Robolectric would hand over the activity's base context).
     */
    protected void onlineTimerTimesOut(Activity game) {
        // The receiver is unregistered first, so only the hand-over below reaches it, with the
        // activity rather than Robolectric's base context.
        game.unregisterReceiver(AntiAddictionBroadcast.getInstance());
        // Advancing the main looper by one timer period makes the online timer fire once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(JYGLogicImp.TIMER_PERIOD));
        await("online check", () -> !shadowOf(app).getBroadcastIntents().isEmpty());
        // The timer's broadcast is the first one the application sent.
        AntiAddictionBroadcast.getInstance().onReceive(game, shadowOf(app).getBroadcastIntents().get(0));
    }
}
