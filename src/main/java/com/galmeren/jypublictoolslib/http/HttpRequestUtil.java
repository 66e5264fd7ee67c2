// SKELETON: generated placeholder, replace with the real implementation
package com.galmeren.jypublictoolslib.http;

import java.io.IOException;
import java.util.SortedMap;

public class HttpRequestUtil {
    public static void okPostJsonRequest(String url, SortedMap<String, Object> params, DataCallBack callBack) {  }

    public static interface DataCallBack {
        void requestSuccess(String result) throws Exception;
        void requestFailure(String request, IOException e);
        void requestNoConnect(String msg, String data);
    }
}
