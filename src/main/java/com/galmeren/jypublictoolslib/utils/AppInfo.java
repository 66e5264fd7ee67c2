package com.galmeren.jypublictoolslib.utils;

import com.galmeren.jypublictoolslib.common.Common;

public class AppInfo {
    /** The package name of the game the SDK runs in (the application Common holds). */
    public static String getAppPackage() {
        // Common must hold the application before any request params are built.
        return Common.getInstance().getApplication().getPackageName();
    }
}
