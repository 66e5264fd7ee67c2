/*
 * Stand-in for the host's activity callback: the plug-in overrides what it needs; every method
 * does nothing here.
 */
package com.zallazo.sdk;

import android.content.Intent;

public class ActivityCallbackAdapter {
    public void onActivityResult(int requestCode, int resultCode, Intent data) { }
    public void onStart() { }
    public void onRestart() { }
    public void onStop() { }
    public void onNewIntent(Intent newIntent) { }
    public void onPause() { }
    public void onResume() { }
    public void onDestroy() { }
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) { }
}
