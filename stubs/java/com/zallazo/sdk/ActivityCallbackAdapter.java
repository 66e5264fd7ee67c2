// SKELETON: generated placeholder, replace with the real implementation
package com.zallazo.sdk;

import android.content.Intent;

public class ActivityCallbackAdapter {
    public ActivityCallbackAdapter() {}
    public void onActivityResult(int requestCode, int resultCode, Intent data) {  }
    public void onStart() {  }
    public void onRestart() {  }
    public void onStop() {  }
    public void onNewIntent(Intent newIntent) {  }
    public void onPause() {  }
    public void onResume() {  }
    public void onDestroy() {  }
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {  }
}
