// SKELETON: generated placeholder, replace with the real implementation
package com.alteto.reportsdk.utils;

public class HttpUtils {
    public static void doGetAsyn(String url, CallBack1 callBack) {  }

    public static interface CallBack1 {
        void onRequestComplete(String result);
    }
}
