package com.eldevex.jdsdk.ui;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The JD SDK's one preference store (token, role and server of the last report). A key never
 * written reads as "".
 */
public class PreferenceHelper {

    private static PreferenceHelper instance;
    private final SharedPreferences preferences;

    private PreferenceHelper(Context context) {
        // The application context, so the singleton holds no activity.
        preferences = context.getApplicationContext().getSharedPreferences("jdsdk", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that threads calling it first share one instance; the context of later calls
     * is ignored.
     */
    public static synchronized PreferenceHelper getInstance(Context context) {
        if (instance == null) {
            instance = new PreferenceHelper(context);
        }
        return instance;
    }

    public String getString(String key) {
        // "" for a key never written.
        return preferences.getString(key, "");
    }

    public void put(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /**
     * Stored as an int; reading that key with getString would throw ClassCastException.
     */
    public void put(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }
}
