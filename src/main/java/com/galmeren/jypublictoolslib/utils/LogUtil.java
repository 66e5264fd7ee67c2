// SKELETON: generated placeholder, replace with the real implementation
package com.galmeren.jypublictoolslib.utils;

public class LogUtil {
    public static void d(String msg) {  }
    public static void d(String tag, String msg) {  }
}
