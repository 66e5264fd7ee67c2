// SKELETON: generated placeholder, replace with the real implementation
package com.eldevex.jdsdk.utils;

public class HttpUtils {
    public static void doGetAsyn(String url, CallBack callBack) {  }

    public static interface CallBack {
        void onRequestComplete(String result);
    }
}
