package com.eldevex.jdsdk.utils;

import android.content.Context;

/**
 * Looks up the SDK's resources by name in the host app's package (0 when there is none).
 */
public class ResourceUtils {

    public static int getStyleId(Context context, String name) {
        return getIdentifier(context, name, "style");
    }

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    private static int getIdentifier(Context context, String name, String type) {
        // Looked up in the host app's package, so the SDK's resources must be merged into it; an
        // unknown name gives 0.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
