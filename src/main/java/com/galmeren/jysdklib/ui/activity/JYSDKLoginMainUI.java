// SKELETON: generated placeholder, replace with the real implementation
package com.galmeren.jysdklib.ui.activity;

import android.app.Activity;

public class JYSDKLoginMainUI extends Activity {
    public static void startActivity(Activity activity) {  }
}
