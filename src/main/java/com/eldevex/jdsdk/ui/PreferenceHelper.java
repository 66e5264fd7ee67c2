// SKELETON: generated placeholder, replace with the real implementation
package com.eldevex.jdsdk.ui;

import android.content.Context;

public class PreferenceHelper {
    public static PreferenceHelper getInstance(Context context) { return null; }
    public String getString(String key) { return null; }
    public void put(String key, String value) {  }
    public void put(String key, int value) {  }
}
