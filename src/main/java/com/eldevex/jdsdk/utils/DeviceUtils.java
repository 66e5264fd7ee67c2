package com.eldevex.jdsdk.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.eldevex.jdsdk.ui.DeviceInfo;

import java.util.UUID;

/**
 * 设备信息
 */
public class DeviceUtils {

    /**
     * The IMEI where the system still gives it (READ_PHONE_STATE, before Android 10), else the
     * device id of DeviceInfo; never null, as the callers put it into URLs.
     */
    public static String getTelImei(Context context) {
        String imei = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Throws SecurityException without READ_PHONE_STATE or on Android 10 and later; it is
            // caught and the fallback is used.
            imei = tm.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return TextUtils.isEmpty(imei) ? DeviceInfo.getDeviceId(context) : imei;
    }

    public static String getUUID() {
        // A new random id on every call; it is not kept.
        return UUID.randomUUID().toString();
    }
}
