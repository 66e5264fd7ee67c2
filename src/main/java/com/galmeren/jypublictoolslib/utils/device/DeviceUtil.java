// SKELETON: generated placeholder, replace with the real implementation
package com.galmeren.jypublictoolslib.utils.device;

import android.content.Context;

public class DeviceUtil {
    public static void initDeviceInfo(Context context) {  }
}
