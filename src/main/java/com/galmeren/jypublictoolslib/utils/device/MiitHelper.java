// SKELETON: generated placeholder, replace with the real implementation
package com.galmeren.jypublictoolslib.utils.device;

import android.content.Context;

public class MiitHelper {
    public static MiitHelper getMiitHelper() { return null; }
    public void CallFromReflect(Context context) {  }
}
