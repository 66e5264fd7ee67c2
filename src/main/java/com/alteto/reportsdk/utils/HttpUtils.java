/*
 * Runs each GET through one shared HurlStack on a new thread and decodes a 200 body as UTF-8. The
 * bytes are copied through a read buffer borrowed from a pool that all requests share. An
 * exception thrown by the request is printed and becomes a null result before the callback runs.
 */
package com.alteto.reportsdk.utils;

import com.alteto.reportsdk.http.Request;
import com.alteto.reportsdk.http.responsebean.HodoHttpEntity;
import com.alteto.reportsdk.http.responsebean.HodoHttpResponse;
import com.alteto.reportsdk.http.toolbox.ByteArrayPool;
import com.alteto.reportsdk.http.toolbox.HttpStack;
import com.alteto.reportsdk.http.toolbox.HurlStack;
import com.alteto.reportsdk.http.toolbox.PoolingByteArrayOutputStream;

import java.io.InputStream;
import java.util.HashMap;

/**
 * GET requests of the report SDK on its own HurlStack, read through a pooled buffer. Each request
 * runs on a thread of its own; the callback runs there too, with the body of a 200 answer, or null
 * when the request failed or the server answered another status.
 */
public class HttpUtils {
    private static final HttpStack stack = new HurlStack();
    /**
     * The pool keeps at most 4096 bytes of returned arrays in total, for example four of the
     * 1024-byte read buffers.
     */
    private static final ByteArrayPool pool = new ByteArrayPool(4096);

    public static void doGetAsyn(final String url, final CallBack callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = null;
                try {
                    result = doGet(url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (callBack != null) {
                    callBack.onRequestComplete(result);
                }
            }
        }).start();
    }

    private static String doGet(String url) throws Exception {
        // Method code 0 means GET; the anonymous subclass is needed because Request is abstract,
        // and it sends no body.
        Request<String> request = new Request<String>(0, url) {};
        // Sent with an empty extra-header map.
        HodoHttpResponse response = stack.goRequest(request, new HashMap<String, String>());
        int status = response.getStatusLine().getStatusCode();
        HodoHttpEntity entity = response.getEntity();
        // Any status other than 200, including another 2xx such as 204, gives null.
        if (status != 200) {
            LogUtils.logInfo(HttpUtils.class, "响应码：" + status);
            // The unread body stream is closed before returning.
            if (entity.getContent() != null) {
                entity.getContent().close();
            }
            return null;
        }
        // An unknown length of -1 is clamped to an initial size of 0.
        PoolingByteArrayOutputStream bytes = new PoolingByteArrayOutputStream(pool, Math.max(entity.getContentLength(), 0));
        byte[] buffer = null;
        InputStream in = entity.getContent();
        try {
            buffer = pool.getBuf(1024);
            int count;
            // A null body stream skips the loop and yields an empty string.
            while (in != null && (count = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, count);
            }
            return new String(bytes.toByteArray(), "UTF-8");
        } finally {
            if (in != null) {
                in.close();
            }
            // The read buffer goes back to the pool so the next request can reuse it.
            pool.returnBuf(buffer);
            bytes.close();
        }
    }

    public static interface CallBack {
        void onRequestComplete(String result);
    }
}
