// SKELETON: generated placeholder, replace with the real implementation
package com.galmeren.jypublictoolslib.utils;

public class EmptyUtils {
    public static boolean isEmpty(String s) { return false; }
    public static boolean isNotEmpty(String s) { return false; }
}
