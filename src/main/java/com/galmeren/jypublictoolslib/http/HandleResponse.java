package com.galmeren.jypublictoolslib.http;

import com.galmeren.jypublictoolslib.utils.LogUtil;

import org.json.JSONObject;

/**
 * Reads the code of a JY server answer ({"code":..,"message":..,"data":..}); 0 is success.
 */
public class HandleResponse {
    /** Code of a text that is no answer with a code (a failure text, null, not JSON). */
    private static final int CODE_UNKNOWN = -1;

    public static int handleCode(String response) {
        try {
            // A missing code, or one that is not a number, throws here, so it also yields
            // CODE_UNKNOWN.
            return new JSONObject(response).getInt("code");
        } catch (Exception e) {
            LogUtil.d("HandleResponse 无法解析: " + response);
            return CODE_UNKNOWN;
        }
    }
}
