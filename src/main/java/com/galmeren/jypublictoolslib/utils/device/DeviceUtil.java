package com.galmeren.jypublictoolslib.utils.device;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.galmeren.jypublictoolslib.datastore.LocalDataStore;

import java.util.UUID;

/**
 * Keeps the device's identifiers in LocalDataStore for the request params. The device id keeps a
 * value it already has (the OAID MiitHelper stored, or one from an earlier run); otherwise it is the
 * IMEI, else the Android ID, else a random UUID.
 */
public class DeviceUtil {
    public static void initDeviceInfo(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null or empty Android ID is not stored, so any earlier stored value stays.
        if (!TextUtils.isEmpty(androidId)) {
            LocalDataStore.addDeviceInfo(LocalDataStore.JY_ANDROID_ID, androidId);
        }
        LocalDataStore.addDeviceInfo(LocalDataStore.JY_DEVICE_NAME, Build.MODEL);
        String imei = getImei(context);
        if (!TextUtils.isEmpty(imei)) {
            LocalDataStore.addDeviceInfo(LocalDataStore.JY_IMEI, imei);
        }
        // An existing device id is never replaced here, so an id stored earlier, such as
        // MiitHelper's OAID, wins. The fallback chooses IMEI, then Android ID, then UUID.
        if (TextUtils.isEmpty(LocalDataStore.getDeviceInfo(LocalDataStore.JY_DEVICE_ID))) {
            String deviceId = !TextUtils.isEmpty(imei) ? imei
                    : !TextUtils.isEmpty(androidId) ? androidId : UUID.randomUUID().toString();
            LocalDataStore.addDeviceInfo(LocalDataStore.JY_DEVICE_ID, deviceId);
        }
    }

    private static String getImei(Context context) {
        // Without READ_PHONE_STATE there is no IMEI, so the device id falls back to the Android
        // ID.
        if (PackageManager.PERMISSION_GRANTED != context.getPackageManager()
                .checkPermission("android.permission.READ_PHONE_STATE", context.getPackageName())) {
            return null;
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getImei needs API 26. Older systems use getDeviceId. Either call may throw, which is
            // handled below.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? tm.getImei() : tm.getDeviceId();
        } catch (Exception e) {
            // newer systems refuse the IMEI to apps
            return null;
        }
    }
}
