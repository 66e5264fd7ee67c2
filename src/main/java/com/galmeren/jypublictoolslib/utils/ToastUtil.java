package com.galmeren.jypublictoolslib.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.galmeren.jypublictoolslib.common.Common;

/**
 * Toasts on the application Common holds; call from the main thread.
 */
public class ToastUtil {
    public static void showShort(String msg) {
        // Uses the application context, so no activity has to be alive. Must run on the main
        // thread.
        Toast.makeText(Common.getInstance().getApplication(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(String msg) {
        Toast.makeText(Common.getInstance().getApplication(), msg, Toast.LENGTH_LONG).show();
    }

    /** Hides the soft keyboard of the activity (when the context is one), then shows a long toast. */
    public static void showLongHideSoftInput(Context context, String msg) {
        if (context instanceof Activity) {
            View focus = ((Activity) context).getCurrentFocus();
            if (focus != null) {
                // The focused view's window token is needed to hide the keyboard. Without a
                // focused view, nothing is hidden.
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
        }
        // The toast is shown even when the context is not an activity.
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_LONG).show();
    }
}
