// SKELETON: generated placeholder, replace with the real implementation
package com.eldevex.jdsdk.utils;

import android.content.Context;

public class DeviceUtils {
    public static String getTelImei(Context context) { return null; }
    public static String getUUID() { return null; }
}
