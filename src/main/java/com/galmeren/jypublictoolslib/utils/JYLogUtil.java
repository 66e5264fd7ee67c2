package com.galmeren.jypublictoolslib.utils;

import android.util.Log;

/**
 * Debug log of the JY requests and their answers.
 */
public class JYLogUtil {
    private static final String TAG = "JYLog";

    public static void d(String msg) {
        // A null message is logged as "null", because Log.d rejects a null message.
        Log.d(TAG, String.valueOf(msg));
    }
}
