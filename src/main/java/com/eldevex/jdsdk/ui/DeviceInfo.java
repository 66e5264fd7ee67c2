package com.eldevex.jdsdk.ui;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * The device id the role reports send: ANDROID_ID, or, where the system has none, a random id
 * kept in the preferences so every report of this install sends the same one.
 */
public class DeviceInfo {

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // ANDROID_ID may be null or empty on some systems.
        if (TextUtils.isEmpty(id)) {
            id = PreferenceHelper.getInstance(context).getString("device_id");
            if (TextUtils.isEmpty(id)) {
                // Generated once and stored under "device_id"; later calls read it back.
                id = UUID.randomUUID().toString();
                PreferenceHelper.getInstance(context).put("device_id", id);
            }
        }
        return id;
    }
}
