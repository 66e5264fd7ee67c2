/*
 * Sends a Request over HttpURLConnection and turns the reply into a HodoHttpResponse. goRequest
 * opens and configures the connection through goConnection, copies the caller's headers onto it,
 * and lets setHttpMethod either keep GET or write a POST body. It then reads the status code,
 * wraps the body stream with entityFromConn and copies the response headers. IOExceptions leave
 * through sneakyThrow, so callers get them without a throws clause.
 */
package com.alteto.reportsdk.http.toolbox;

import com.alteto.reportsdk.http.Request;
import com.alteto.reportsdk.http.responsebean.HodoHeader;
import com.alteto.reportsdk.http.responsebean.HodoHttpEntity;
import com.alteto.reportsdk.http.responsebean.HodoHttpResponse;
import com.alteto.reportsdk.http.responsebean.HodoStatusLine;
import com.alteto.reportsdk.utils.LogUtils;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HurlStack implements HttpStack {

    //每个平台对request的方式可能都不一样
    @Override
    public HodoHttpResponse goRequest(Request<?> request, Map<String, String> allheaders) {
        String url = request.getUrl(); //拿到请求的url
        //组装请求的头文件
        Map<String, String> map = new HashMap<>();
        // A null header map fails here with a NullPointerException, before any connection is
        // opened.
        map.putAll(allheaders);

        HttpURLConnection connection = null;
        try {
            connection = goConnection(new URL(url), request);
            for (String key : map.keySet()) {
                connection.addRequestProperty(key, map.get(key));
            }
            // Headers must be added before this call, because writing a POST body opens the output
            // stream, and request properties can no longer be changed after that.
            setHttpMethod(connection, request);
            // getResponseCode performs the exchange if it has not happened yet; -1 means the reply
            // could not be read as HTTP, and that is turned into an IOException.
            if (connection.getResponseCode() == -1) {
                throw new IOException("Could not retrieve response code from HttpUrlConnection");
            }
            //组装response
            HodoStatusLine statusLine = new HodoStatusLine(connection.getResponseCode());
            HodoHttpResponse response = new HodoHttpResponse(statusLine);
            response.setEntity(entityFromConn(connection));
            // HttpURLConnection files the status line under a null key, so that entry is skipped.
            // Only the first value of each header is kept, so with two Set-Cookie headers the
            // second is dropped.
            for (Map.Entry<String, List<String>> entry : connection.getHeaderFields().entrySet()) {
                if (entry.getKey() != null) {
                    response.addHeader(new HodoHeader(entry.getKey(), entry.getValue().get(0)));
                }
            }
            return response;
        } catch (IOException e) {
            // sneakyThrow throws by itself; the throw keyword only satisfies the compiler's flow
            // check.
            throw sneakyThrow(e);
        }
    }


    //得到HodoHttpEntity
    private HodoHttpEntity entityFromConn(HttpURLConnection conn) {
        // For error statuses such as 404, getInputStream throws, and the error stream is used
        // instead; that stream can be null. The stream is handed over unread, so the consumer of
        // the entity must read and close it. The content length is -1 when the server sends none.
        HodoHttpEntity entity = new HodoHttpEntity();
        InputStream inputStream = null;
        try {
            inputStream = conn.getInputStream();
        } catch (IOException e) {
            inputStream = conn.getErrorStream();
        }
        entity.setContent(inputStream);
        entity.setContentLength(conn.getContentLength());
        entity.setContentEncoding(conn.getContentEncoding());
        entity.setContentType(conn.getContentType());
        return entity;
    }


    //对HttpURLConnection设置各种请求方式
    private void setHttpMethod(HttpURLConnection conn, Request<?> request) throws IOException {
        // -1 和 1 都在有请求体时按 POST 发送，0 为 GET
        switch (request.getMethod()) {
            // With a null body nothing is changed, so both -1 and 1 fall back to
            // HttpURLConnection's default GET.
            case -1:
                addBodyIfExists(conn, request);
                break;
            case 0:
                conn.setRequestMethod("GET");
                break;
            case 1:
                addBodyIfExists(conn, request);
                break;
            // This unchecked exception is not caught by goRequest, which catches only IOException.
            default:
                throw new IllegalStateException("Unknow method type");
        }
    }

    private void addBodyIfExists(HttpURLConnection conn, Request<?> request) throws IOException {
        byte[] postBody = request.getPostBody();
        if (postBody != null) {
            // Output must be enabled, and Content-Type set, before getOutputStream is called;
            // closing the stream completes the body.
            conn.setDoOutput(true);//设置可输出
            conn.setRequestMethod("POST");
            conn.addRequestProperty("Content-Type",request.getBodyContentType());
            DataOutputStream dos=new DataOutputStream(conn.getOutputStream());
            dos.write(postBody);
            dos.close();
        }
    }

    //获得一个HttpURLConnection
    private HttpURLConnection goConnection(URL url, Request<?> request) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        int timeoutMs = request.getTimeoutMs();
        LogUtils.logInfo(HurlStack.class,"设置的超时时间："+timeoutMs);
        // The same value is used for the connect and read limits; 0 means wait without limit.
        conn.setConnectTimeout(timeoutMs);
        conn.setReadTimeout(timeoutMs);
        conn.setUseCaches(false);
        conn.setDoInput(true);
        return conn;
    }

    // 不经声明地抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
