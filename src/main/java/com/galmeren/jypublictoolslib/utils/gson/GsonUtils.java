// SKELETON: generated placeholder, replace with the real implementation
package com.galmeren.jypublictoolslib.utils.gson;

public class GsonUtils {
    public static <T> T fromJson(String json, Class<T> clazz) { return null; }
}
