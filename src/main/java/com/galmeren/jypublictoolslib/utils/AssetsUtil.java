// SKELETON: generated placeholder, replace with the real implementation
package com.galmeren.jypublictoolslib.utils;

public class AssetsUtil {
    public static String getHtml(String assetName) { return null; }
}
