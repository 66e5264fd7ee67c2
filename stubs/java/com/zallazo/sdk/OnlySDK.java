/*
 * Stand-in for the host: the game's aggregator SDK that loads the channel plug-in. It keeps the
 * game's activity, records (and prints) what the plug-in reports back, and hands the game's
 * lifecycle on to the activity callback the plug-in registered.
 */
package com.zallazo.sdk;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OnlySDK {

    private static OnlySDK instance;

    private Activity context;
    private ActivityCallbackAdapter callback;
    /** What the plug-in reported, in order: "onResult 1 suc", "onLoginResult {..}", "onLogout". */
    public final List<String> results = Collections.synchronizedList(new ArrayList<String>());

    public static synchronized OnlySDK getInstance() {
        if (instance == null) {
            instance = new OnlySDK();
        }
        return instance;
    }

    /** The game hands over its activity before it creates the plug-in. */
    public void init(Activity activity) {
        context = activity;
    }

    public Activity getContext() {
        return context;
    }

    public void onResult(int code, String msg) {
        record("onResult " + code + " " + msg);
    }

    public void onLoginResult(String loginJson) {
        record("onLoginResult " + loginJson);
    }

    public void onLogout() {
        record("onLogout");
    }

    private void record(String result) {
        results.add(result);
        System.out.println("[host] " + result);
    }

    public void setActivityCallback(ActivityCallbackAdapter callback) {
        this.callback = callback;
    }

    // The game's activity forwards its lifecycle through these.

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (callback != null) callback.onActivityResult(requestCode, resultCode, data);
    }

    public void onStart() {
        if (callback != null) callback.onStart();
    }

    public void onRestart() {
        if (callback != null) callback.onRestart();
    }

    public void onResume() {
        if (callback != null) callback.onResume();
    }

    public void onPause() {
        if (callback != null) callback.onPause();
    }

    public void onStop() {
        if (callback != null) callback.onStop();
    }

    public void onDestroy() {
        if (callback != null) callback.onDestroy();
    }

    public void onNewIntent(Intent newIntent) {
        if (callback != null) callback.onNewIntent(newIntent);
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        if (callback != null) callback.onRequestPermissionResult(requestCode, permissions, grantResults);
    }
}
