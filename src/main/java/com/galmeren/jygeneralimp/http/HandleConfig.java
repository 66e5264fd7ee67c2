/*
 * Copies settings from the "data" object of a server JSON response into the JYSDKConfig static
 * fields. A key that is absent leaves that field's current value in place. Invalid JSON or a value
 * of the wrong type is caught and logged, which stops the copy at that key; fields set before it
 * keep their new values.
 */
package com.galmeren.jygeneralimp.http;

import com.galmeren.jygeneralimp.config.JYSDKConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class HandleConfig {
    public static void handle(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject .has("data")) {
                // getJSONObject throws if "data" is not a JSON object, so in that case no field is
                // changed.
                JSONObject data = jsonObject.getJSONObject("data");
                if(data.has("h5_url")) {
                    JYSDKConfig.h5_url = data.getString("h5_url");
                }
                if(data.has("bind_phone")) {
                    // org.json's getInt also accepts numeric strings, so both "1" and 1 set the
                    // flag to 1; a non-numeric value throws and skips the remaining keys.
                    JYSDKConfig.IS_BIND_PHONE = data.getInt("bind_phone");
                }
                if(data.has("real_name_auth")) {
                    JYSDKConfig.REAL_NAME_AUTH = data.getInt("real_name_auth");
                }
                if(data.has("anti_indulge")) {
                    JYSDKConfig.ANTI_INDULGENCE = data.getInt("anti_indulge");
                }
                if(data.has("direction")) {
                    JYSDKConfig.DIRECTION = data.getInt("direction");
                }
                if(data.has("quick_login")) {
                    JYSDKConfig.QUICK_LOGIN = data.getInt("quick_login");
                }
                if(data.has("customer_service")) {
                    JYSDKConfig.CUSTOMER_SERVICE = data.getString("customer_service");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }
}
