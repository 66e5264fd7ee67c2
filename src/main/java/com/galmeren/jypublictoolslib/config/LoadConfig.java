// SKELETON: generated placeholder, replace with the real implementation
package com.galmeren.jypublictoolslib.config;

import android.content.Context;

public class LoadConfig {
    public static String JY_SERVER_URL;
    public static String JY_STA_GLOBAL_STATISTIC;
    public static String JY_PLUGIN_LOGIC;

    /** Reads the JY settings file (assets/jysdk_config.properties); must run before HttpUrlConstants is first used. */
    public static void load(Context context) { }
}
