/*
 * Shows a short toast; like any toast, it needs a thread with a Looper, such as the UI thread.
 */
package com.eldevex.jdsdk.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast统一管理类
 */
public class T {

    public static void showShort(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
