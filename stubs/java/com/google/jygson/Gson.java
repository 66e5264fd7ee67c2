/*
 * Stand-in for the repackaged Gson (com.google.jygson): hands on to Gson (com.google.gson).
 */
package com.google.jygson;

public class Gson {
    private final com.google.gson.Gson gson;

    public Gson() {
        this(new com.google.gson.Gson());
    }

    Gson(com.google.gson.Gson gson) {
        this.gson = gson;
    }

    public String toJson(Object src) {
        return gson.toJson(src);
    }
}
