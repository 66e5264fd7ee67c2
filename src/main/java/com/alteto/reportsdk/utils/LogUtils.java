// SKELETON: generated placeholder, replace with the real implementation
package com.alteto.reportsdk.utils;

public class LogUtils {
    public static void logInfo(Class<?> tag, String msg) {  }
}
