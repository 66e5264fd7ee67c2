/*
 * Returns the meta-data value as text, or null when the key is absent or the package lookup fails.
 */
package com.eldevex.jdsdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads the game's settings from the application's meta-data in the manifest; null when absent.
 */
public class ParameterUtils {

    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null && metaData.get(key) != null) {
                // String.valueOf also turns numeric or boolean meta-data into text, so an integer
                // 1001 comes back as "1001".
                return String.valueOf(metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // An exception here is only printed, and the method then returns null.
            e.printStackTrace();
        }
        return null;
    }
}
