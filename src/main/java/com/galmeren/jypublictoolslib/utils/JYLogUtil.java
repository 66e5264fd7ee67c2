// SKELETON: generated placeholder, replace with the real implementation
package com.galmeren.jypublictoolslib.utils;

public class JYLogUtil {
    public static void d(String msg) {  }
}
