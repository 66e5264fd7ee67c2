/*
 * Stores strings and booleans in the private preferences file hodo_track. Writes use apply, so
 * they return at once and the data reaches disk in the background. Reads give the caller's default
 * for a key that was never written.
 */
package com.alteto.reportsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The report SDK's own preferences file.
 */
public class SpUtils {
    /**
     * Every method opens this same file, so all the keys share one namespace.
     */
    private static final String FILE_NAME = "hodo_track";

    public static void putString(Context context, String key, String value) {
        getSp(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getSp(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getSp(context).edit().putBoolean(key, value).apply();
    }

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }
}
