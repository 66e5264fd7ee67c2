// SKELETON: generated placeholder, replace with the real implementation
package com.eldevex.jdsdk.utils;

import android.content.Context;

public class ParameterUtils {
    public static String getMetaData(Context context, String key) { return null; }
}
