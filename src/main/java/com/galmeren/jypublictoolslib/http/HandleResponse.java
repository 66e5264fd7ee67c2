// SKELETON: generated placeholder, replace with the real implementation
package com.galmeren.jypublictoolslib.http;

public class HandleResponse {
    public static int handleCode(String response) { return 0; }
}
