// SKELETON: generated placeholder, replace with the real implementation
package com.galmeren.jypublictoolslib.param;

import java.util.SortedMap;

public class ParamHelper {
    public static SortedMap<String, Object> mapParam() { return null; }
    public static String createSign(String charset, SortedMap<String, Object> params) { return null; }
    public static String createPaySign(String charset, SortedMap<String, Object> params) { return null; }
}
