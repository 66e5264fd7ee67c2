// SKELETON: generated placeholder, replace with the real implementation
package com.alteto.reportsdk.utils;

import android.content.Context;

public class SpUtils {
    public static void putString(Context context, String key, String value) {  }
    public static boolean getBoolean(Context context, String key, boolean defValue) { return false; }
    public static void putBoolean(Context context, String key, boolean value) {  }
}
