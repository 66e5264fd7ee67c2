package com.galmeren.jypublictoolslib.utils.gson;

import com.google.gson.Gson;

public class GsonUtils {
    /**
     * One Gson instance is shared. Gson is safe to use from several threads.
     */
    private static final Gson gson = new Gson();

    /** Maps a JSON text onto the class; null for null text, Gson's exception for text that is no JSON of it. */
    public static <T> T fromJson(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }
}
