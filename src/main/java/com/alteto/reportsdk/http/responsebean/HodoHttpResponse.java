// SKELETON: generated placeholder, replace with the real implementation
package com.alteto.reportsdk.http.responsebean;

public class HodoHttpResponse {
    private HodoHttpEntity entity;
    public HodoHttpResponse(HodoStatusLine statusLine) {}
    public void setEntity(HodoHttpEntity entity) { this.entity = entity; }
    public void addHeader(HodoHeader header) {  }
}
