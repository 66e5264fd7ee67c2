/*
 * Writes debug lines under the JYSDK tag or a given tag; String.valueOf logs a null message as
 * "null".
 */
package com.galmeren.jypublictoolslib.utils;

import android.util.Log;

/**
 * Debug log of the JY SDK.
 */
public class LogUtil {
    private static final String TAG = "JYSDK";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
