/*
 * Records a role login: it logs all the role fields, saves them in preferences, then sends an HTTP
 * GET with route "login" to the shared role endpoint and logs the reply. Only roleId and serverId
 * go to the server; the other fields are only cached locally for later reads. UpGradeReport writes
 * the same roleID, roleLevel and serverID keys, so whichever report ran last decides the values
 * stored there.
 */
package com.eldevex.jdsdk.report;

import android.content.Context;

import com.alteto.reportsdk.utils.LogUtils;
import com.eldevex.jdsdk.ui.DeviceInfo;
import com.eldevex.jdsdk.ui.HttpClient;
import com.eldevex.jdsdk.ui.PreferenceHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class LoginReport {

    /**
     * 游戏登录数据上报接口
     *
     * @param roleId         角色ID
     * @param roleName       角色名称
     * @param roleLevel      角色等级
     * @param serverId       角色所在服务器ID
     * @param serverName     角色所在服务器名称
     * @param moneyNum       角色拥有游戏币数量
     * @param roleCreateTime 角色创建时间
     * @param roleLevelUpTime 角色等级变化时间
     * @param vip            vip等级
     */
    public static void report(Context context,String roleId, String roleName, String roleLevel, int serverId, String serverName, int moneyNum,
                              long roleCreateTime, long roleLevelUpTime,int vip) {
        // All nine arguments are logged in one line before anything is stored or sent, so the log
        // shows the input even if the request later fails.
        LogUtils.logInfo(LoginReport.class, " 角色ID = " + roleId
                + " 角色名称 = " + roleName
                + " 角色等级 = " + roleLevel
                + " 角色所在服务器ID = " + serverId
                + " 角色所在服务器名称 = " + serverName
                + " 角色拥有游戏币数量 = " + moneyNum
                + " 角色创建时间 = " + roleCreateTime
                + " 角色等级变化时间 = " + roleLevelUpTime
                +" vip等级 = " + vip);

        //缓存数据
        PreferenceHelper.getInstance(context).put("roleID",roleId);
        PreferenceHelper.getInstance(context).put("roleName",roleName);
        PreferenceHelper.getInstance(context).put("roleLevel",roleLevel);
        // serverId and the two time values are stored as strings through String.valueOf, so
        // serverId 12 is saved as "12" and readers must fetch these keys as strings.
        PreferenceHelper.getInstance(context).put("serverID",String.valueOf(serverId));
        PreferenceHelper.getInstance(context).put("serverName",serverName);
        // moneyNum and vip are passed to put as ints, unlike the other numeric fields.
        PreferenceHelper.getInstance(context).put("moneyNum",moneyNum);
        PreferenceHelper.getInstance(context).put("roleCreateTime",String.valueOf(roleCreateTime));
        PreferenceHelper.getInstance(context).put("roleLevelUpTime",String.valueOf(roleLevelUpTime));
        PreferenceHelper.getInstance(context).put("vip",vip);

        String token = PreferenceHelper.getInstance(context).getString("access_token");
        String deviceId = DeviceInfo.getDeviceId(context);
        String url = "";
        try {
            // The query carries only the token, route, roleId, serverId and device id; serverId 12
            // is sent as "12". A null roleId or token makes URLEncoder throw an uncaught
            // NullPointerException.
            url = "https://api.gameportal.example/index.php?r=pay/upGradeGameUserRoles" +
                    "&access_token=" + URLEncoder.encode(token, "utf-8") +
                    "&route=" + URLEncoder.encode( "login", "utf-8") +
                    "&player_id=" + URLEncoder.encode(roleId, "utf-8") +
                    "&server_id=" + URLEncoder.encode(String.valueOf(serverId), "utf-8") +
                    "&device_id=" + URLEncoder.encode(deviceId, "utf-8");
        } catch (UnsupportedEncodingException e) {
            // If encoding fails, url stays "" and the empty string is still requested.
            e.printStackTrace();
        }
        HttpClient.get(url, new HttpClient.HttpCallback() {
            @Override
            public void onResponse(String result) {
                // The reply is only logged and nothing is returned to the caller.
                LogUtils.logInfo(LoginReport.class, "登录上报结果：" + result);
            }
        });
    }

}
