// SKELETON: generated placeholder, replace with the real implementation
package com.google.jygson;

public class Gson {
    public Gson() {}
    public String toJson(Object src) { return null; }
}
