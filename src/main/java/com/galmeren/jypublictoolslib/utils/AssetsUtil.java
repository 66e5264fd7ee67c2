package com.galmeren.jypublictoolslib.utils;

public class AssetsUtil {
    /** The WebView URL of a page shipped in the app's assets. */
    public static String getHtml(String assetName) {
        return "file:///android_asset/" + assetName;
    }
}
