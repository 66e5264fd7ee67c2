// SKELETON: generated placeholder, replace with the real implementation
package com.alteto.reportsdk.http.toolbox;

public class ByteArrayPool {
    public byte[] getBuf(int len) { return null; }
    public void returnBuf(byte[] buf) {  }
}
