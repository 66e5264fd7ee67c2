// SKELETON: generated placeholder, replace with the real implementation
package com.zallazo.sdk.utils;

public class Arrays {
    public static boolean contain(String[] array, String value) { return false; }
}
