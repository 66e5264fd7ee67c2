package com.alteto.reportsdk.utils;

import android.util.Log;

/**
 * Info log of the report and JD SDKs, tagged with the calling class's simple name.
 */
public class LogUtils {
    public static void logInfo(Class<?> tag, String msg) {
        // A null message is logged as "null".
        Log.i(tag.getSimpleName(), String.valueOf(msg));
    }
}
