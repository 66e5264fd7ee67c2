package com.galmeren.jypublictoolslib.param;

import android.os.Build;

import com.galmeren.jypublictoolslib.BuildConfig;
import com.galmeren.jypublictoolslib.datastore.LocalDataStore;
import com.galmeren.jypublictoolslib.utils.AppInfo;

import java.security.MessageDigest;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * Builds the base params of every JY request and signs them.
 * The sign is the lower-case hex MD5 of "key=value&key=value..." over the map's keys in sorted
 * order, leaving out "sign" itself and empty values; a nested map counts as its JSON text, the
 * same text the request body carries for it.
 */
public class ParamHelper {

    /**
     * Each call returns a new map. Callers add their own params to it before signing.
     */
    public static SortedMap<String, Object> mapParam() {
        SortedMap<String, Object> params = new TreeMap<>();
        params.put("package_name", AppInfo.getAppPackage());
        params.put("device_id", LocalDataStore.getDeviceInfo(LocalDataStore.JY_DEVICE_ID));
        params.put("android_id", LocalDataStore.getDeviceInfo(LocalDataStore.JY_ANDROID_ID));
        params.put("device_name", LocalDataStore.getDeviceInfo(LocalDataStore.JY_DEVICE_NAME));
        params.put("os", "android");
        params.put("os_version", Build.VERSION.RELEASE);
        params.put("sdk_version", BuildConfig.VERSION_NAME);
        // This is Unix time in whole seconds, as text. For example, 1700000000123 ms becomes
        // "1700000000".
        params.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        return params;
    }

    public static String createSign(String charset, SortedMap<String, Object> params) {
        return md5(signText(params), charset);
    }

    /** The pay-state request is signed the same way as every other request. */
    public static String createPaySign(String charset, SortedMap<String, Object> params) {
        return createSign(charset, params);
    }

    /**
     * Example: {a=1, b="", c=2, sign=x} gives "a=1&c=2".
     */
    private static String signText(SortedMap<String, Object> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            Object value = entry.getValue();
            // Only null and "" are skipped. A value of " " or 0 is still signed.
            if ("sign".equals(entry.getKey()) || value == null || "".equals(value)) {
                continue;
            }
            if (value instanceof Map) {
                // The text inside follows the nested map's own iteration order, so the body and
                // the sign must see the same map.
                value = new JSONObject((Map) value).toString();
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(value);
        }
        return sb.toString();
    }

    private static String md5(String text, String charset) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(charset));
            StringBuilder hex = new StringBuilder();
            // The & 0xff keeps negative bytes positive, and %02x pads each byte: -1 becomes "ff",
            // 5 becomes "05". The result is always 32 characters.
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            // An unknown charset name surfaces here as an unchecked exception.
            throw new IllegalStateException(e);
        }
    }
}
