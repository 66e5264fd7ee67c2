/*
 * Initializes the SDK in two stages. sdkInit fetches the game's settings from the portal's
 * game/setting request, and only a reply with code 1 leads to initHysdk, which starts JYGLogicImp.
 * The settings JSON is passed to the listener with message "success" or "fail" according to
 * JYGLogicImp's result, or marked "fail" if the portal rejects it. An unparsable reply yields an
 * empty JSONObject. me, game_id and package_id are static and replaced by each new Initialize.
 */
package com.eldevex.jdsdk.hy;

import android.app.Activity;
import android.widget.Toast;

import com.alteto.reportsdk.utils.LogUtils;
import com.eldevex.jdsdk.listener.SDKListener;
import com.eldevex.jdsdk.utils.DeviceUtils;
import com.eldevex.jdsdk.utils.HttpUtils;
import com.eldevex.jdsdk.utils.ParameterUtils;
import com.galmeren.general.callback.JYGCallback;
import com.galmeren.jygeneralimp.api.JYGLogicImp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 唤游·激游SDK初始化
 */

public class Initialize{
  private static Activity me;
  private static String game_id,package_id;

  public Initialize(Activity activity){
    me = activity;
    game_id = ParameterUtils.getMetaData(me,"JDAppId");
    package_id = ParameterUtils.getMetaData(me,"JDChannelId");
  }

  public void sdkInit(final SDKListener listener){
    // Values are concatenated without encoding. idfa carries DeviceUtils.getTelImei and identif
    // carries DeviceUtils.getUUID.
    String url = "https://api.gameportal.example/index.php?r=game/setting&game_id=" + game_id + "&package_id=" + package_id + "&idfa=" + DeviceUtils.getTelImei(me)
        + "&identif=" + DeviceUtils.getUUID();

    HttpUtils.doGetAsyn(url, new HttpUtils.CallBack() {
      @Override
      public void onRequestComplete(String result) {
        JSONObject json;
        try {
          json = new JSONObject(result);
          if(json.getInt("code") == 1){
            // 初始化成功，进入第三方初始化方法
            initHysdk(json,listener);
          }else{
            LogUtils.logInfo(Initialize.class, "初始化失败，请检查参数");
            json.put("message","fail");
            listener.onComplete(json);
          }
        } catch (JSONException e) {
          e.printStackTrace();
          listener.onComplete(new JSONObject());
        }
      }
    });
  }

  private void initHysdk(final JSONObject json,final SDKListener listener){

    JYGLogicImp.getInstance().init(me, new JYGCallback<String>() {
      @Override
      public void callback(int optCode, String data) {
        // An optCode other than 0 or 1 matches no case and leaves the listener uncalled.
        switch (optCode) {
          case 0:
            // 初始化成功，回调结果
            Toast.makeText(me, "初始化成功", Toast.LENGTH_SHORT).show();
            try {
              json.put("message","success");
              listener.onComplete(json);
            }catch (JSONException e){
              e.printStackTrace();
            }
            break;
          case 1:
            // 初始化失败
            Toast.makeText(me, "初始化失败", Toast.LENGTH_SHORT).show();
            try {
              json.put("message","fail");
              listener.onComplete(json);
            }catch (JSONException e){
              e.printStackTrace();
            }
            break;
        }
      }
    });
  }
}
