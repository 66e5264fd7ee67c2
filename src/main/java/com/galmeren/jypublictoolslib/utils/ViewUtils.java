package com.galmeren.jypublictoolslib.utils;

import android.view.View;

public class ViewUtils {
    /** Enables or disables a view and its clicks together. */
    public static void setViewEnable(View view, boolean enable) {
        view.setEnabled(enable);
        // Disabling also clears clickable. Enabling makes the view clickable even if it was not
        // before.
        view.setClickable(enable);
    }
}
