package com.galmeren.jypublictoolslib.utils;

import android.content.Context;

/**
 * Looks resources up by name in the app's package; 0 when there is none by that name.
 */
public class ResourcesUtil {
    public static int getLayoutId(Context context, String name) {
        return getId(context, name, "layout");
    }

    public static int getIdId(Context context, String name) {
        return getId(context, name, "id");
    }

    public static int getDrawableId(Context context, String name) {
        return getId(context, name, "drawable");
    }

    private static int getId(Context context, String name, String type) {
        // getIdentifier searches the host app's package by name. It returns 0 when nothing
        // matches, so callers must handle 0.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
