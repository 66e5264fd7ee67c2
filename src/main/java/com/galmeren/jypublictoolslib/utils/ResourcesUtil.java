// SKELETON: generated placeholder, replace with the real implementation
package com.galmeren.jypublictoolslib.utils;

import android.content.Context;

public class ResourcesUtil {
    public static int getLayoutId(Context context, String name) { return 0; }
    public static int getIdId(Context context, String name) { return 0; }
    public static int getDrawableId(Context context, String name) { return 0; }
}
