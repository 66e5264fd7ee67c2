// SKELETON: generated placeholder, replace with the real implementation
package com.galmeren.jypublictoolslib.utils;

import android.view.View;

public class ViewUtils {
    public static void setViewEnable(View view, boolean enable) {  }
}
