/*
 * Reports a role rename to the game portal by sending an HTTP GET with route "rename" to the role
 * endpoint that CreateRole, LoginReport and UpGradeReport also call. It reads the stored access
 * token and the device id, URL-encodes them with the role fields into the query string, and only
 * logs the server's reply.
 */
package com.eldevex.jdsdk.report;

import android.content.Context;

import com.alteto.reportsdk.utils.LogUtils;
import com.eldevex.jdsdk.ui.DeviceInfo;
import com.eldevex.jdsdk.ui.HttpClient;
import com.eldevex.jdsdk.ui.PreferenceHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ChangePlayerName {


    /**
     * 改名游戏数据上报接口
     *
     * @param playerId   角色 ID
     * @param serverId   服务器ID
     * @param playerName 角色名称
     */
    public static void report(Context context, String playerId, String serverId, String playerName) {
        // The token is read from preferences on every call, so a token stored after an earlier
        // report is picked up.
        String token = PreferenceHelper.getInstance(context).getString("access_token");
        String deviceId = DeviceInfo.getDeviceId(context);
        String url = "";
        try {
            // Each value is URL-encoded as UTF-8, so a name "A B" is sent as "A+B"; a null
            // argument or token makes URLEncoder throw NullPointerException, which is not caught
            // here.
            url = "https://api.gameportal.example/index.php?r=pay/upGradeGameUserRoles" +
                    "&access_token=" + URLEncoder.encode(token, "utf-8") +
                    "&route=" + URLEncoder.encode( "rename", "utf-8") +
                    "&player_id=" + URLEncoder.encode(playerId, "utf-8") +
                    "&server_id=" + URLEncoder.encode( serverId, "utf-8") +
                    "&player_name=" + URLEncoder.encode(playerName, "utf-8") +
                    "&device_id=" + URLEncoder.encode(deviceId, "utf-8");
        } catch (UnsupportedEncodingException e) {
            // If encoding fails, url stays "" and that empty string is still handed to
            // HttpClient.get.
            e.printStackTrace();
        }
        // The callback only logs the response; report returns nothing, so callers get no success
        // or failure signal.
        HttpClient.get(url, new HttpClient.HttpCallback() {
            @Override
            public void onResponse(String result) {
                LogUtils.logInfo(LoginReport.class, "角色改名上报结果：" + result);
            }
        });
    }
}
