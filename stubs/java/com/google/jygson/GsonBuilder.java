/*
 * Stand-in for the repackaged Gson's builder (com.google.jygson): hands on to Gson's GsonBuilder.
 */
package com.google.jygson;

public class GsonBuilder {
    private final com.google.gson.GsonBuilder builder = new com.google.gson.GsonBuilder();

    public GsonBuilder() {}

    public GsonBuilder disableHtmlEscaping() {
        builder.disableHtmlEscaping();
        return this;
    }

    public Gson create() {
        return new Gson(builder.create());
    }
}
