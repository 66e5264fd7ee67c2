/*
 * A mutable holder for a response body stream and its length, encoding and type, filled through
 * setters; only the content and the length can be read back.
 */
package com.alteto.reportsdk.http.responsebean;

import java.io.InputStream;

public class HodoHttpEntity {
    private InputStream content;
    /**
     * Stays 0 until setContentLength is called; -1 is the value reserved for an unknown length.
     */
    private int contentLength;
    private String contentEncoding;
    private String contentType;
    public HodoHttpEntity() {}
    /** The body stream; null when the server sent none. */
    public InputStream getContent() { return content; }
    /** -1 when unknown. */
    public int getContentLength() { return contentLength; }
    public void setContent(InputStream content) { this.content = content; }
    public void setContentLength(int length) { this.contentLength = length; }
    public void setContentEncoding(String encoding) { this.contentEncoding = encoding; }
    public void setContentType(String type) { this.contentType = type; }
}
