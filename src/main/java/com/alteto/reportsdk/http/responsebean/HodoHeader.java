// SKELETON: generated placeholder, replace with the real implementation
package com.alteto.reportsdk.http.responsebean;

public class HodoHeader {
    public HodoHeader(String name, String value) {}
}
