/*
 * A callback that receives one JSON object when an operation completes.
 */
package com.eldevex.jdsdk.listener;

import org.json.JSONObject;

public interface SDKListener {
    void onComplete(JSONObject json);
}
