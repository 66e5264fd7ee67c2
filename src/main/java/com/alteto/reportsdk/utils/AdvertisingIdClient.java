// SKELETON: generated placeholder, replace with the real implementation
package com.alteto.reportsdk.utils;

import android.content.Context;

public class AdvertisingIdClient {
    public static String getGoogleAdId(Context context) { return null; }
}
