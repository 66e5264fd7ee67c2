/*
 * Reads and writes string values in named SharedPreferences files of the application that Common
 * holds, through a lazily created singleton. Each call looks up the file again with the given
 * mode, so Common must already hold the application.
 */
package com.galmeren.jypublictoolslib.datastore;

import android.content.SharedPreferences;

import com.galmeren.jypublictoolslib.common.Common;

/**
 * SharedPreferences of the application Common holds; each file name is its own preferences file.
 */
public class SPDataUtils {
    /**
     * The field is volatile so that the double-checked locking in getInstance never hands another
     * thread a half-built instance.
     */
    private static volatile SPDataUtils mInstance;

    private SPDataUtils() {}

    public static SPDataUtils getInstance() {
        if (mInstance == null) {
            synchronized (SPDataUtils.class) {
                if (mInstance == null) {
                    mInstance = new SPDataUtils();
                }
            }
        }
        return mInstance;
    }

    /**
     * A key that is missing returns defValue.
     */
    public String getPreferences(int mode, String fileName, String key, String defValue) {
        return getSharedPreferences(mode, fileName).getString(key, defValue);
    }

    public void setPreferences(int mode, String fileName, String key, String value) {
        // apply updates the in-memory values at once and writes the file to disk in the
        // background.
        getSharedPreferences(mode, fileName).edit().putString(key, value).apply();
    }

    private SharedPreferences getSharedPreferences(int mode, String fileName) {
        return Common.getInstance().getApplication().getSharedPreferences(fileName, mode);
    }
}
