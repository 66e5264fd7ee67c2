/*
 * Reports a role level change: it stores the role id, level and server id in preferences, then
 * sends an HTTP GET with route "levelup" and the new level to the shared role endpoint and logs
 * the reply. It overwrites the same roleID, roleLevel and serverID keys that LoginReport writes,
 * so readers of those keys see the latest level.
 */
package com.eldevex.jdsdk.report;

import android.content.Context;

import com.alteto.reportsdk.utils.LogUtils;
import com.eldevex.jdsdk.ui.DeviceInfo;
import com.eldevex.jdsdk.ui.HttpClient;
import com.eldevex.jdsdk.ui.PreferenceHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UpGradeReport {

    /**
     * 游戏升级数据上报接口
     *
     * @param roleId            角色 ID
     * @param serverId          服务器ID
     * @param roleLevel         角色等级
     */
    public static void report(Context context,String roleId, String serverId, String roleLevel) {

        //缓存数据
        PreferenceHelper.getInstance(context).put("roleID",roleId);
        // serverId arrives here as a String and is stored unchanged, while LoginReport converts
        // its int server id before storing.
        PreferenceHelper.getInstance(context).put("roleLevel",roleLevel);
        PreferenceHelper.getInstance(context).put("serverID",serverId);

        String token = PreferenceHelper.getInstance(context).getString("access_token");
        String deviceId = DeviceInfo.getDeviceId(context);
        String url = "";
        try {
            // player_level carries the new level, e.g. "10" is sent as player_level=10; a null
            // argument or token makes URLEncoder throw an uncaught NullPointerException.
            url = "https://api.gameportal.example/index.php?r=pay/upGradeGameUserRoles" +
                    "&access_token=" + URLEncoder.encode(token, "utf-8") +
                    "&route=" + URLEncoder.encode( "levelup", "utf-8") +
                    "&player_id=" + URLEncoder.encode(roleId, "utf-8") +
                    "&server_id=" + URLEncoder.encode(serverId, "utf-8") +
                    "&player_level=" + URLEncoder.encode(roleLevel, "utf-8") +
                    "&device_id=" + URLEncoder.encode(deviceId, "utf-8");
        } catch (UnsupportedEncodingException e) {
            // On this exception url stays "" and that empty string is still passed to
            // HttpClient.get.
            e.printStackTrace();
        }
        HttpClient.get(url, new HttpClient.HttpCallback() {
            @Override
            public void onResponse(String result) {
                // The reply is only logged and the caller gets no result.
                LogUtils.logInfo(CreateRole.class, "角色升级上报结果：" + result);
            }
        });
    }

}
