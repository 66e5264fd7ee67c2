/*
 * Holds only the numeric HTTP status of a response, which the report HttpUtils compares with 200.
 */
package com.alteto.reportsdk.http.responsebean;

public class HodoStatusLine {
    private final int statusCode;

    public HodoStatusLine(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
