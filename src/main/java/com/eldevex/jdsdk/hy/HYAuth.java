/*
 * Logs a player in through JYGLogicImp, then trades the returned uid for a portal access token
 * through the auth/Authorize request and reports the result to an SDKListener as JSON. action
 * starts the flow and, on optCode 0, hands the uid to jdLogin. When the reply has code 1, jdLogin
 * saves result.access_token in PreferenceHelper and passes the reply on with message "success".
 * Rejections and unparsable replies go through fail, which sends code -1, message "fail" and the
 * reason under info.
 */
package com.eldevex.jdsdk.hy;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.eldevex.jdsdk.listener.SDKListener;
import com.eldevex.jdsdk.utils.DeviceUtils;
import com.eldevex.jdsdk.utils.HttpUtils;
import com.eldevex.jdsdk.utils.ParameterUtils;
import com.eldevex.jdsdk.ui.PreferenceHelper;
import com.galmeren.general.callback.JYGCallback;
import com.galmeren.jygeneralimp.api.JYGLogicImp;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 唤游登录
 */

public class HYAuth {
  Activity me;
  private Handler mHandler = new Handler(Looper.getMainLooper());
  private String game_id,package_id;
  public HYAuth(Activity activity){
    me = activity;
    // The JDAppId and JDChannelId metadata become the encoded game_id and package_id query values,
    // so both must be non-null by the time jdLogin runs.
    game_id = ParameterUtils.getMetaData(me,"JDAppId");
    package_id = ParameterUtils.getMetaData(me,"JDChannelId");
  }


  public void action(final SDKListener listener){
    JYGLogicImp.getInstance().login(me, new JYGCallback<Bundle>(){
      @Override
      public void callback(int optCode, Bundle data) {
        String uid = data.getString("uid");
        String message = data.getString("message");
        switch (optCode) {
          case 0:
            // 登录成功，进入拉起登入操作
            jdLogin(uid,listener);
            break;
          case 1:
            // 登录失败
            Toast.makeText(me, message, Toast.LENGTH_LONG).show();
            fail(message,listener);
            break;
        }
      }
    });
  }

  private void jdLogin(String uid,final SDKListener listener) {
    // The uid gets an "hy" prefix, so uid 123 becomes "hy123". The same string is sent as the
    // password, with auto_register=true.
    String username = "hy"+uid;
    try {
      String url = "https://api.gameportal.example/index.php?r=auth/Authorize&username="
          + URLEncoder.encode(username,"utf-8") + "&password="
          + URLEncoder.encode(username,"utf-8") + "&game_id="
          + URLEncoder.encode(game_id,"utf-8") + "&package_id="
          + URLEncoder.encode(package_id,"utf-8") + "&auto_register=true&imei="
          + URLEncoder.encode(DeviceUtils.getTelImei(me),"utf-8");

      HttpUtils.doGetAsyn(url, new HttpUtils.CallBack() {
        @Override
        public void onRequestComplete(String result) {
          JSONObject jsonObject = null;
          try {
            jsonObject = new JSONObject(result);
            if(jsonObject.getInt("code")==1){
              // HYPay reads this stored token in its constructor, so login must finish before an
              // HYPay is created.
              PreferenceHelper.getInstance(me).put("access_token",jsonObject.getJSONObject("result").getString("access_token"));
              jsonObject.put("message","success");
              listener.onComplete(jsonObject);
            }else{
              fail("登录失败",listener);
            }
          } catch (JSONException e) {
            e.printStackTrace();
            fail("登录失败",listener);
          }
        }
      });
    }catch (Exception e){
      e.printStackTrace();
    }
  }

  private void fail(String msg,SDKListener listener){
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("code",-1);
      jsonObject.put("message", "fail");
      jsonObject.put("info", msg);
      listener.onComplete(jsonObject);
    }catch (JSONException e){
      e.printStackTrace();
    }
  }
}
