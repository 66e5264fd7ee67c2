package com.alteto.reportsdk.http.responsebean;

import java.io.InputStream;

public class HodoHttpEntity {
    private InputStream content;
    private int contentLength;
    private String contentEncoding;
    private String contentType;
    public HodoHttpEntity() {}
    public void setContent(InputStream content) { this.content = content; }
    public void setContentLength(int length) { this.contentLength = length; }
    public void setContentEncoding(String encoding) { this.contentEncoding = encoding; }
    public void setContentType(String type) { this.contentType = type; }
}
