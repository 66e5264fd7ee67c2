// SKELETON: generated placeholder, replace with the real implementation
package com.galmeren.jypublictoolslib.utils;

import android.content.Context;

public class ToastUtil {
    public static void showShort(String msg) {  }
    public static void showLong(String msg) {  }
    public static void showLongHideSoftInput(Context context, String msg) {  }
}
