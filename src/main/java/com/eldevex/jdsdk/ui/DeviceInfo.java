// SKELETON: generated placeholder, replace with the real implementation
package com.eldevex.jdsdk.ui;

import android.content.Context;

public class DeviceInfo {
    public static String getDeviceId(Context context) { return null; }
}
