// SKELETON: generated placeholder, replace with the real implementation
package com.google.jygson;

public class GsonBuilder {
    public GsonBuilder() {}
    public GsonBuilder disableHtmlEscaping() { return null; }
    public Gson create() { return null; }
}
