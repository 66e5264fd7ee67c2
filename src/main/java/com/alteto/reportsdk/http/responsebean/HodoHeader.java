/*
 * An immutable name and value pair for one response header, stored through
 * HodoHttpResponse.addHeader.
 */
package com.alteto.reportsdk.http.responsebean;

public class HodoHeader {
    private final String name;
    private final String value;

    public HodoHeader(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
