package com.galmeren.jypublictoolslib.http;

import android.os.Handler;
import android.os.Looper;

import com.galmeren.jypublictoolslib.utils.JYLogUtil;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.SortedMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * POSTs the params as one JSON object (nested maps become nested objects) with OkHttp.
 * The request runs on OkHttp's threads; every callback runs on the main thread, because the
 * presenters touch views and start timers from them:
 * requestSuccess gets the body of a 2xx answer; requestFailure gets the request and the error for
 * an answer with another status or a broken exchange; requestNoConnect gets a message and the
 * error text when the server cannot be reached (no route, unknown host, connect timeout).
 */
public class HttpRequestUtil {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * One shared client reuses connections and threads. It waits 10 seconds to connect and 15
     * seconds for each read.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void okPostJsonRequest(String url, SortedMap<String, Object> params, final DataCallBack callBack) {
        // Keys appear in the SortedMap's order. Nested maps become JSON objects, matching the text
        // ParamHelper signs for them.
        String json = new JSONObject(params).toString();
        final Request request = new Request.Builder().url(url).post(RequestBody.create(JSON, json)).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // Only a connect-stage timeout, recognised by its exact message, counts as no
                // connection. A read timeout goes to requestFailure.
                final boolean noConnect = e instanceof ConnectException || e instanceof UnknownHostException
                        || (e instanceof SocketTimeoutException && "connect timed out".equals(e.getMessage()));
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (noConnect) {
                            callBack.requestNoConnect("网络连接失败，请检查网络", String.valueOf(e));
                        } else {
                            callBack.requestFailure(request.toString(), e);
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                final int code = response.code();
                String text;
                try {
                    // The body is read here on OkHttp's thread because string() blocks. It must
                    // happen before close() below.
                    text = response.body().string();
                } catch (IOException e) {
                    // A body that breaks while being read is reported like a failed exchange. The
                    // return keeps a second callback from being posted.
                    onFailure(call, e);
                    return;
                } finally {
                    response.close();
                }
                final String body = text;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A non-2xx answer carries its status and body in the error, for example
                        // "HTTP 500: ...".
                        if (code < 200 || code >= 300) {
                            callBack.requestFailure(request.toString(), new IOException("HTTP " + code + ": " + body));
                            return;
                        }
                        // An exception from requestSuccess is logged and dropped. It does not lead
                        // to requestFailure and does not crash the main thread.
                        try {
                            callBack.requestSuccess(body);
                        } catch (Exception e) {
                            JYLogUtil.d("requestSuccess 处理失败: " + e);
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    public static interface DataCallBack {
        /**
         * requestSuccess may throw because the caller above catches its exceptions. callBack
         * itself must not be null.
         */
        void requestSuccess(String result) throws Exception;
        void requestFailure(String request, IOException e);
        void requestNoConnect(String msg, String data);
    }
}
