/*
 * Robolectric tests for HodoTrack reporting against the servers from SdkTestBase. The first test
 * installs a Play services package record and binds its advertising-id action to a local binder.
 * It then checks that initReport sends install once and that the params come to carry the
 * advertising id. It also checks that login, register, startpay and payment reports carry their
 * fields, and that a second init sends startup instead of another install. The second test runs
 * without the phone-state permission. It checks that the permission is requested and that events
 * still go out. It also checks that install is sent only after a granted result.
 */
package com.alteto.reportsdk.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;
import android.os.Parcel;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

import standin.SdkTestBase;

@RunWith(RobolectricTestRunner.class)
public class HodoTrackTest extends SdkTestBase {
    private static final String GMS = "com.google.android.gms";
    private static final String AD_ID = "38400000-8cf0-11bd-b23e-10b96e40000d";

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Resets OAID before each test, so the advertising-id wait below passes only once the id
        // is fetched during this test.
        ParamsBean.setOAID("unknown");
    }

    /** Google Play services on the device, its advertising-id service answering AD_ID. */
    private void playServices() {
        PackageInfo gms = new PackageInfo();
        gms.packageName = GMS;
        shadowOf(app.getPackageManager()).installPackage(gms);
        // The binder enforces the caller's interface token and writes an empty exception header.
        // It answers transaction code 1 with AD_ID and any other code with null.
        Binder service = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                data.enforceInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                reply.writeNoException();
                reply.writeString(code == 1 ? AD_ID : null);
                return true;
            }
        };
        // Sends bindService for the advertising-id start action, limited to the Play services
        // package, to the binder above under that component name.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.google.android.gms.ads.identifier.service.START").setPackage(GMS),
                new ComponentName(GMS, GMS + ".ads.identifier.service.AdvertisingIdService"), service);
    }

    /**
     * Builds startup params and reads context.oa_id, which shows the advertising id ParamsBean
     * holds right now.
     */
    private String oaId() throws Exception {
        return ParamsBean.getParams(activity, "k", "startup", "p", null).getJSONObject("context").getString("oa_id");
    }

    /**
     * Waits until exactly count reports of that type exist, then returns the last one. With
     * awaitReport("login", 1) it returns the first login report. If more than count arrive, the
     * equality never holds and the wait fails.
     */
    private JSONObject awaitReport(final String what, final int count) {
        await(what + " report", () -> servers.report.reports(what).size() == count);
        List<JSONObject> reports = servers.report.reports(what);
        return reports.get(count - 1);
    }

    @Test
    public void reportsInstallThenStartupAndEachEventWithTheAdvertisingId() throws Exception {
        phoneState(true);
        playServices();
        HodoTrack.initReport(activity, "report-key-1001", "jdch01");
        JSONObject install = awaitReport("install", 1);
        assertEquals("report-key-1001", install.getString("app_key"));
        assertEquals("jdch01", install.getString("packageId"));
        // The id is fetched asynchronously, so this polls. Checked exceptions are wrapped because
        // the lambda cannot throw them.
        await("advertising id", () -> {
            try {
                return AD_ID.equals(oaId());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });

        HodoTrack.loginReport(activity, "u1");
        HodoTrack.resgisterReport(activity, "u1");
        HodoTrack.startpayReport(activity, "600", "o1", "u1");
        HodoTrack.paymentReport(activity, "600", "o1", "u1");
        assertEquals("u1", awaitReport("login", 1).getJSONObject("other_params").getString("game_user_id"));
        assertEquals("u1", awaitReport("register", 1).getJSONObject("other_params").getString("game_user_id"));
        assertEquals("o1", awaitReport("startpay", 1).getJSONObject("other_params").getString("ordernum"));
        JSONObject payment = awaitReport("payment", 1);
        assertEquals("1", payment.getJSONObject("other_params").getString("pay_status"));
        assertEquals("600", payment.getJSONObject("other_params").getString("amount"));
        assertEquals(AD_ID, payment.getJSONObject("context").getString("oa_id"));
        assertEquals("report-key-1001", payment.getString("app_key"));

        // A second init with the same key sends startup, and the install count stays at 1.
        HodoTrack.initReport(activity, "report-key-1001", "jdch01");
        assertEquals("jdch01", awaitReport("startup", 1).getString("packageId"));
        assertEquals(1, servers.report.reports("install").size());
    }

    @Test
    public void withoutPhoneStateAsksAndReportsOnceGranted() throws Exception {
        phoneState(false);
        HodoTrack.initReport(activity, "report-key-1001", "jdch01");
        assertEquals(Manifest.permission.READ_PHONE_STATE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Reflection sets the private static IMSI field to "unknown" before the login report.
        Field imsi = ParamsBean.class.getDeclaredField("IMSI");
        imsi.setAccessible(true);
        imsi.set(null, "unknown");
        HodoTrack.loginReport(activity, "u1");
        assertEquals(Build.MODEL, awaitReport("login", 1).getJSONObject("context").getString("device_type"));
        // The denied result sends nothing, and only the granted result that follows sends install.
        // The total count of two at the end confirms it.
        HodoTrack.onRequestPermissionsResult(activity, new int[]{PackageManager.PERMISSION_DENIED});
        phoneState(true);
        HodoTrack.onRequestPermissionsResult(activity, new int[]{PackageManager.PERMISSION_GRANTED});
        JSONObject install = awaitReport("install", 1);
        assertEquals("report-key-1001", install.getString("app_key"));
        // no Play services: the advertising-id task fails and the id stays unknown
        assertEquals("unknown", install.getJSONObject("context").getString("oa_id"));
        assertTrue(servers.report.reports("startup").isEmpty());
        // Two reports in all: the login sent while the permission was missing, and the install
        // sent after the grant.
        assertEquals(2, servers.report.reports.size());
    }
}
