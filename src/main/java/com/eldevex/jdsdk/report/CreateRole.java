/*
 * Reports a newly created role by sending an HTTP GET with route "create" to the shared role
 * endpoint. It reads the stored access token and the device id, URL-encodes them with the player,
 * server and name fields into the query string, and logs the server's reply. Unlike the other role
 * reports, this one sends server_name.
 */
package com.eldevex.jdsdk.report;

import android.content.Context;

import com.alteto.reportsdk.utils.LogUtils;
import com.eldevex.jdsdk.ui.DeviceInfo;
import com.eldevex.jdsdk.ui.HttpClient;
import com.eldevex.jdsdk.ui.PreferenceHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class CreateRole {


    /**
     * 创建角色数据上报接口
     *
     * @param playerId   角色 ID
     * @param serverId   服务器ID
     * @param serverName 服务器名称
     * @param playerName 角色名称
     */
    public static void report(Context context, String playerId, String serverId, String serverName, String playerName) {
        // Read from preferences on each call, so a token stored after an earlier report is used.
        String token = PreferenceHelper.getInstance(context).getString("access_token");
        String deviceId = DeviceInfo.getDeviceId(context);
        String url = "";
        try {
            // Values are URL-encoded as UTF-8, so a server name "S 1" becomes "S+1"; a null
            // argument or token makes URLEncoder throw an uncaught NullPointerException.
            url = "https://api.gameportal.example/index.php?r=pay/upGradeGameUserRoles" +
                    "&access_token=" + URLEncoder.encode(token, "utf-8") +
                    "&route=" + URLEncoder.encode( "create", "utf-8") +
                    "&player_id=" + URLEncoder.encode(playerId, "utf-8") +
                    "&server_id=" + URLEncoder.encode( serverId, "utf-8") +
                    "&server_name=" + URLEncoder.encode( serverName, "utf-8") +
                    "&player_name=" + URLEncoder.encode(playerName, "utf-8") +
                    "&device_id=" + URLEncoder.encode(deviceId, "utf-8");
        } catch (UnsupportedEncodingException e) {
            // On this exception url stays "" and the empty string is still passed to
            // HttpClient.get.
            e.printStackTrace();
        }
        // The response is only logged; no result reaches the caller.
        HttpClient.get(url, new HttpClient.HttpCallback() {
            @Override
            public void onResponse(String result) {
                LogUtils.logInfo(CreateRole.class, "创建角色上报结果：" + result);
            }
        });
    }
}
