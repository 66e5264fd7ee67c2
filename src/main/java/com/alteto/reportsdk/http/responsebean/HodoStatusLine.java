// SKELETON: generated placeholder, replace with the real implementation
package com.alteto.reportsdk.http.responsebean;

public class HodoStatusLine {
    public HodoStatusLine(int statusCode) {}
}
