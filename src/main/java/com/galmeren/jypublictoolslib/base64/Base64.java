package com.galmeren.jypublictoolslib.base64;

/**
 * Standard Base64 in one line (no line breaks), for the data the SDK keeps in files.
 */
public class Base64 {
    public static byte[] decode(String data) {
        // NO_WRAP means no line breaks. Input that is not Base64 throws IllegalArgumentException.
        return android.util.Base64.decode(data, android.util.Base64.NO_WRAP);
    }

    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }
}
