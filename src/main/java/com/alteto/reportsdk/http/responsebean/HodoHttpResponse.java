/*
 * Groups a status line, the headers in the order they were added, and an optional body entity for
 * one HTTP answer.
 */
package com.alteto.reportsdk.http.responsebean;

import java.util.ArrayList;
import java.util.List;

public class HodoHttpResponse {
    private final HodoStatusLine statusLine;
    /**
     * Headers are collected here, but this class offers no way to read them back.
     */
    private final List<HodoHeader> headers = new ArrayList<>();
    /**
     * Null until setEntity is called.
     */
    private HodoHttpEntity entity;

    public HodoHttpResponse(HodoStatusLine statusLine) {
        this.statusLine = statusLine;
    }

    public HodoStatusLine getStatusLine() {
        return statusLine;
    }

    public HodoHttpEntity getEntity() {
        return entity;
    }

    public void setEntity(HodoHttpEntity entity) { this.entity = entity; }

    public void addHeader(HodoHeader header) {
        headers.add(header);
    }
}
