package com.eldevex.jdsdk.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Http请求的工具类
 * doGetAsyn runs the GET on a thread of its own and calls back on that thread, so a caller that
 * touches views must move to the UI thread itself. A failed request calls back with "".
 */
public class HttpUtils {

    /**
     * 5 seconds for connect and for read, each.
     */
    private static final int TIMEOUT_IN_MILLIS = 5000;

    public interface CallBack {
        void onRequestComplete(String result);
    }

    /**
     * 异步的Get请求
     */
    public static void doGetAsyn(final String urlStr, final CallBack callBack) {
        new Thread() {
            public void run() {
                String result = doGet(urlStr);
                // A null callback is allowed; the request still runs.
                if (callBack != null) {
                    callBack.onRequestComplete(result);
                }
            }
        }.start();
    }

    /**
     * Get请求，获得返回数据；the body of an error status is returned too
     */
    private static String doGet(String urlStr) {
        HttpURLConnection conn = null;
        InputStream is = null;
        try {
            conn = (HttpURLConnection) new URL(urlStr).openConnection();
            conn.setReadTimeout(TIMEOUT_IN_MILLIS);
            conn.setConnectTimeout(TIMEOUT_IN_MILLIS);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("accept", "*/*");
            conn.setRequestProperty("connection", "Keep-Alive");
            is = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            if (is != null) {
                int len;
                byte[] buf = new byte[128];
                // Read in 128-byte chunks until end of stream.
                while ((len = is.read(buf)) != -1) {
                    baos.write(buf, 0, len);
                }
            }
            // Decoded as UTF-8 whatever charset the server declares.
            return baos.toString("utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure gives "", never null.
            return "";
        } finally {
            try {
                if (is != null) is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Disconnect comes after the stream is closed, on every path.
            if (conn != null) conn.disconnect();
        }
    }
}
