// SKELETON: generated placeholder, replace with the real implementation
package com.eldevex.jdsdk.ui;

public class HttpClient {
    public static void get(String url, HttpCallback callback) {  }

    public static interface HttpCallback {
        void onResponse(String result);
    }
}
