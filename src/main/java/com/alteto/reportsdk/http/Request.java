// SKELETON: generated placeholder, replace with the real implementation
package com.alteto.reportsdk.http;

public class Request<T> {
    public String getUrl() { return null; }
    public int getMethod() { return 0; }
    public byte[] getPostBody() { return null; }
    public String getBodyContentType() { return null; }
    public int getTimeoutMs() { return 0; }
}
