// SKELETON: generated placeholder, replace with the real implementation
package com.galmeren.jypublictoolslib.base64;

public class Base64 {
    public static byte[] decode(String data) { return null; }
    public static String encode(byte[] data) { return null; }
}
