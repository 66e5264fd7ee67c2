// SKELETON: generated placeholder, replace with the real implementation
package com.eldevex.jdsdk.utils;

import android.content.Context;

public class T {
    public static void showShort(Context context, String message) {  }
}
