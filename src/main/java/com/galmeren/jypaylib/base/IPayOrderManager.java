/*
 * Activity lifecycle hooks for a pay order manager, each given a Context; onCreate also receives
 * the saved state Bundle.
 */
package com.galmeren.jypaylib.base;

import android.content.Context;
import android.os.Bundle;

public interface IPayOrderManager {
    void onCreate(Context context, Bundle savedInstanceState);
    void onStart(Context context);
    void onRestart(Context context);
    void onResume(Context context);
    void onPause(Context context);
    void onStop(Context context);
    void onDestroy(Context context);
}
