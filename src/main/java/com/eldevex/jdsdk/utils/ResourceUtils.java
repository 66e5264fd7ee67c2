// SKELETON: generated placeholder, replace with the real implementation
package com.eldevex.jdsdk.utils;

import android.content.Context;

public class ResourceUtils {
    public static int getStyleId(Context context, String name) { return 0; }
    public static int getLayoutId(Context context, String name) { return 0; }
    public static int getId(Context context, String name) { return 0; }
}
