package com.alteto.reportsdk.http;

/**
 * One request for an HttpStack: method, URL, optional body and timeout. Method codes: -1 (GET, or
 * POST when there is a body), 0 GET, 1 POST.
 */
public abstract class Request<T> {
    /** Used for connect and for read alike. */
    private static final int DEFAULT_TIMEOUT_MS = 10000;

    /**
     * The method code as given: -1, 0 or 1, as the class comment lists.
     */
    private final int mMethod;
    private final String mUrl;

    public Request(int method, String url) {
        this.mMethod = method;
        this.mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }

    public int getMethod() {
        return mMethod;
    }

    /** The body to send; null sends none. */
    public byte[] getPostBody() {
        // No body by default; a subclass returns one to send it.
        return null;
    }

    /**
     * Applies only when there is a body: form-encoded, UTF-8.
     */
    public String getBodyContentType() {
        return "application/x-www-form-urlencoded; charset=UTF-8";
    }

    /**
     * 10 seconds, used for connect and for read.
     */
    public int getTimeoutMs() {
        return DEFAULT_TIMEOUT_MS;
    }
}
