/*
 * Runs a purchase in three steps. action creates a portal order from the game's order details and
 * the stored access token. openHYPay passes the returned order_no to JYGLogicImp's payment screen.
 * checkOrder then asks the portal to confirm that order. Each HTTP reply is handled on the
 * activity's UI thread, and every outcome reaches the SDKListener either as the server JSON with
 * message "success" or through fail. access_token, game_id and package_id are static, so each new
 * HYPay overwrites them for all instances.
 */
package com.eldevex.jdsdk.hy;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.eldevex.jdsdk.listener.SDKListener;
import com.eldevex.jdsdk.utils.HttpUtils;
import com.eldevex.jdsdk.utils.ParameterUtils;
import com.eldevex.jdsdk.ui.PreferenceHelper;
import com.eldevex.jdsdk.utils.T;
import com.galmeren.general.callback.JYGCallback;
import com.galmeren.general.model.JYPayParam;
import com.galmeren.jygeneralimp.api.JYGLogicImp;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏充值
 */

public class HYPay {
  Activity me;
  private Handler mHandler = new Handler(Looper.getMainLooper());
  static String access_token;
  private static String game_id,package_id;

  public HYPay(Activity activity){
    me = activity;
    // The token is read once here from the value HYAuth saved after login. A later login is only
    // picked up when another HYPay is constructed.
    access_token = PreferenceHelper.getInstance(activity).getString("access_token");
    game_id = ParameterUtils.getMetaData(me,"JDAppId");
    package_id = ParameterUtils.getMetaData(me,"JDChannelId");
  }


  /**
   * Throws before any request is sent if encoding fails, for example when access_token or any
   * string argument other than ext is null. The amount goes out via String.valueOf, so 6 yuan is
   * sent as "6.0".
   */
  public void action(final double amount, final String name, final String description, final String code, String notifyUrl, String  server, String player, String ext, final SDKListener listener) throws Exception {
      // EXT为空则传空
      if(ext==null){
        ext = "";
      }

      String payUrl = "https://api.gameportal.example/index.php?r=order/create&access_token="
          + URLEncoder.encode(access_token,"utf-8")
          + "&amount="+URLEncoder.encode(String.valueOf(amount),"utf-8")
          + "&notifyurl="+URLEncoder.encode(notifyUrl,"utf-8")
          + "&exorderno="+URLEncoder.encode(code,"utf-8")
          + "&player="+URLEncoder.encode(player,"utf-8")
          + "&server="+URLEncoder.encode(server,"utf-8")
          + "&remark="+URLEncoder.encode(name,"utf-8")
          + "&desc="+URLEncoder.encode(description,"utf-8")
          + "&EXT="+URLEncoder.encode(ext,"utf-8");

      HttpUtils.doGetAsyn(payUrl, new HttpUtils.CallBack() {
        @Override
        public void onRequestComplete(final String result) {
          // Parsing moves to the UI thread because openHYPay starts JYGLogicImp's payment screen
          // from here.
          me.runOnUiThread(new Runnable() {
            @Override
            public void run() {
              JSONObject jsonObject = null;
              try {
                jsonObject = new JSONObject(result);
                // A code other than 1, a missing result.order_no or unparsable text all end in
                // fail with the order-creation message, since the catch takes any Exception.
                if(jsonObject.getInt("code")==1){
                  final String order_no = jsonObject.getJSONObject("result").getString("order_no");
                  // 请求成功，开始调支付
                  openHYPay(order_no,name,description,amount,server,player,listener);

                }else{
                  fail("创建订单失败",listener);
                }
              } catch (Exception e) {
                e.printStackTrace();
                fail("创建订单失败",listener);
              }
            }
          });

        }
      });
  }

  private void openHYPay(final String order_no, String name, String description, double amount, String server, String player, final SDKListener listener) {
    JYPayParam jyPayParam = new JYPayParam();
    jyPayParam.setCp_order_sn(order_no); // 此处填写游戏订单号
    jyPayParam.setProduct_id("1"); // 商品ID，需要传递到游戏服解析
    jyPayParam.setProduct_name(name); // 商品名称
    jyPayParam.setProduct_desc(description); // 商品描述
    // Converts yuan to fen with rounding before the cast. For example, 0.29 * 100 evaluates to
    // 28.999999999999996, which Math.round turns into 29, where a plain cast would give 28.
    int price = (int) Math.round(amount*100);
    jyPayParam.setProduct_price(price+""); // 商品价格，单位为人民币分
    jyPayParam.setRole_server_id(server); // 角色服务器ID
    // Server name, role id and role level come from the PreferenceHelper keys serverName, roleID
    // and roleLevel, which this class never writes.
    String server_name = PreferenceHelper.getInstance(me).getString("serverName");
    jyPayParam.setRole_server_name(server_name); // 角色服务器名
    String roleID = PreferenceHelper.getInstance(me).getString("roleID");
    jyPayParam.setRole_id(roleID); // 角色ID
    jyPayParam.setRole_name(player); // 角色名称
    String roleLevel = PreferenceHelper.getInstance(me).getString("roleLevel");
    jyPayParam.setRole_level(roleLevel); // 角色等级

    Log.d("JDSDK","支付参数："+jyPayParam.toString());

    // The untyped callback's data is ignored and only optCode drives the branch. A reported
    // success is not passed on directly; checkOrder first confirms it with the server.
    JYGLogicImp.getInstance().pay(me, jyPayParam, new JYGCallback() {
      @Override
      public void callback(int optCode, Object data) {
        switch (optCode) {
          case 0:
            //支付成功
            checkOrder(order_no,listener);
            break;
          case 1:
            Toast.makeText(me, "支付失败", Toast.LENGTH_SHORT).show();
            fail("支付失败",listener);
            break;
        }
      }
    });
  }

  private void checkOrder(String order,final SDKListener listener){
    // order_no, the token and the ids are appended as they are, without URL encoding.
    String checkUrl = "https://api.gameportal.example/index.php?r=order/check&order_no="+order+"&access_token="+access_token+"&game_id="+game_id+"&package_id="+package_id;
    HttpUtils.doGetAsyn(checkUrl, new HttpUtils.CallBack() {
      @Override
      public void onRequestComplete(final String result) {
        me.runOnUiThread(new Runnable() {
          @Override
          public void run() {
            JSONObject jsonObject = null;
            try {
              jsonObject = new JSONObject(result);
              // message is read before code, so a reply without message lands in the catch branch
              // even when code is 1. code is compared as a string, which getString also yields for
              // a numeric 1.
              String message = jsonObject.getString("message");
              String code =  jsonObject.getString("code");
              if(code.equals("1")){
                jsonObject.put("message", "success");
                listener.onComplete(jsonObject);
              }else {
                T.showShort(me,message);
                fail(message,listener);
              }
            } catch (JSONException e) {
              e.printStackTrace();
              fail("支付失败",listener);
            }
          }
        });
      }
    });
  }

  /**
   * Unlike HYAuth's fail, this adds no code field, so listeners can tell a failure here only by
   * message "fail".
   */
  private void fail(String msg,SDKListener listener){
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("message", "fail");
      jsonObject.put("info", msg);
      listener.onComplete(jsonObject);
    }catch (JSONException e){
      e.printStackTrace();
    }
  }

}
