package com.eldevex.jdsdk.ui;

import com.eldevex.jdsdk.utils.HttpUtils;

/**
 * GET requests of the role reports and the anti-addiction heartbeat, http or https, through
 * HttpUtils: the callback runs on the request's own thread, so callers that touch views go to the
 * UI thread themselves. A failed request calls back with "".
 */
public class HttpClient {

    public interface HttpCallback {
        void onResponse(String result);
    }

    /**
     * The URL is used as given.
     */
    public static void get(String url, final HttpCallback callback) {
        HttpUtils.doGetAsyn(url, new HttpUtils.CallBack() {
            @Override
            public void onRequestComplete(String result) {
                // The callback is required: it is called without a null check, on the request
                // thread.
                callback.onResponse(result);
            }
        });
    }
}
