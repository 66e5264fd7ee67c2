// SKELETON: generated placeholder, replace with the real implementation
package com.galmeren.jypublictoolslib.config;

public class LoadConfig {
    public static String JY_SERVER_URL;
    public static String JY_STA_GLOBAL_STATISTIC;
}
