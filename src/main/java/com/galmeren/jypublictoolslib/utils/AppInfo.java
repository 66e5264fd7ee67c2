// SKELETON: generated placeholder, replace with the real implementation
package com.galmeren.jypublictoolslib.utils;

public class AppInfo {
    public static String getAppPackage() { return null; }
}
