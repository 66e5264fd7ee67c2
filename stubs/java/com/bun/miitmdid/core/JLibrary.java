// SKELETON: generated placeholder, replace with the real implementation
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {
    public static void InitEntry(Context context) {  }
}
