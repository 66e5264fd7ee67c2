/*
 * Public entry points that report install or startup, login, register, payment start and payment
 * events. Each call builds a JSON payload through ParamsBean, using the event name plus the key
 * and package id that initReport keeps in static fields. requestData then URL-encodes the payload
 * into a GET query and sends it asynchronously through HttpUtils. initReport has to run first: it
 * starts the advertising id lookup and, if the phone-state permission is missing, asks for it and
 * holds back reporting until the host passes the grant to onRequestPermissionsResult.
 */
package com.alteto.reportsdk.sdk;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alteto.reportsdk.utils.HttpUtils;
import com.alteto.reportsdk.utils.LogUtils;
import com.alteto.reportsdk.utils.SpUtils;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class HodoTrack {

    /**
     * These stay empty and null until initReport sets them, so an event reported before that
     * carries an empty key and no package id.
     */
    private static String appKey = "";

    private static String packageId;

    private final static String STARTUP = "startup";
    private final static String INSTALL = "install";
    private final static String LOGIN = "login";
    private final static String REGISTER = "register";
    private final static String STARTPAY = "startpay";
    private final static String PAYMENT = "payment";

    // 接收广告 ID 查询结果的 Handler
    private static final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                ParamsBean.setOAID((String) msg.obj);
            }
        }
    };

    static Handler getHandler() {
        return handler;
    }

    /**
     *激活调用
     * @param activity
     */
    public static void initReport(final Activity activity, String key, String packageID) {
       HodoTrack.appKey = key;
        HodoTrack.packageId = packageID;
        // The lookup runs in parallel, so the install or startup payload built just below may
        // still carry oa_id "unknown". It starts even when permission is missing, so the later
        // re-run of initReport starts a second lookup.
        new Thread(new AdvertisingIdTask(activity)).start();

        PackageManager pm = activity.getPackageManager();
        boolean permission = PackageManager.PERMISSION_GRANTED ==
                pm.checkPermission("android.permission.READ_PHONE_STATE", activity.getPackageName());
        if(!permission){
            // Request code 1 is used. Nothing is reported on this path until the host forwards the
            // result to onRequestPermissionsResult.
            activity.requestPermissions(new String[]{"android.permission.READ_PHONE_STATE"},1);
            LogUtils.logInfo(HodoTrack.class,"未获取到权限!!!");
        }else{
            // The flag defaults to true, so the first permitted run sends "install" and later runs
            // send "startup". The flag is cleared once the payload is built, before the send
            // finishes, so a failed install report is not sent as install again.
            boolean isFirst = SpUtils.getBoolean(activity, "isFirst", true);
            JSONObject data;
            if(isFirst){
                data = ParamsBean.getParams(activity, appKey, INSTALL, packageID, null);
                SpUtils.putBoolean(activity, "isFirst",false);
            }else{
                data = ParamsBean.getParams(activity, appKey, STARTUP, packageID, null);
            }
            LogUtils.logInfo(HodoTrack.class,"参数："+data.toString());
            requestData(data.toString());
        }
    }

    /**
     *登录调用
     * @param context
     */
    public static void loginReport(Activity context, String game_user_id) {
        // A put failure is only printed, and the event is still sent. A null game_user_id leaves
        // the key out, because org.json's put removes a name mapped to null.
        JSONObject object = new JSONObject();
        try {
            object.put("game_user_id", game_user_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
                JSONObject data = ParamsBean.getParams(context, appKey, LOGIN, packageId, object);
                LogUtils.logInfo(HodoTrack.class,"参数："+data);
                requestData(data.toString());
    }

    /**
     *注册调用
     * @param context
     */
    public static void resgisterReport(Activity context, String game_user_id) {
        JSONObject object = new JSONObject();
        try {
            object.put("game_user_id", game_user_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
                JSONObject data = ParamsBean.getParams(context, appKey, REGISTER, packageId, object);
                LogUtils.logInfo(HodoTrack.class,"参数："+data);
                requestData(data.toString());
    }

    /**
     *开始支付调用
     * @param context
     */
    public static void startpayReport(Activity context, String amount, String ordernum, String game_user_id) {
        JSONObject object = new JSONObject();
        try {
            object.put("amount", amount);
            object.put("ordernum", ordernum);
            object.put("game_user_id", game_user_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
                JSONObject data = ParamsBean.getParams(context, appKey, STARTPAY, packageId, object);
                LogUtils.logInfo(HodoTrack.class,"参数："+data);

                requestData(data.toString());
    }

    /**
     *支付成功调用
     * @param context
     * @param amount
     * @param ordernum
     * @param game_user_id
     */
    public static void paymentReport(Activity context, String amount, String ordernum, String game_user_id) {
        JSONObject object = new JSONObject();
        try {
            object.put("amount", amount);
            object.put("ordernum", ordernum);
            object.put("game_user_id",game_user_id);
            // Payment reports always mark pay_status "1", as a string.
            object.put("pay_status","1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
                JSONObject data = ParamsBean.getParams(context, appKey, PAYMENT, packageId, object);
                LogUtils.logInfo(HodoTrack.class,"参数："+data);
                requestData(data.toString());
    }

    /**
     * The whole JSON payload travels in the query string, encoded as UTF-8, so for example "{"
     * becomes "%7B" and a space becomes "+". The callback only logs the server reply; a failed
     * report is never retried.
     */
    private static void requestData(String params) {
        try {
            String url = "https://api.report.example/v1.php?r=report/android&params="
                    + URLEncoder.encode(params,"utf-8");
            LogUtils.logInfo(HodoTrack.class,"拼接的URL："+url);
            HttpUtils.doGetAsyn(url, new HttpUtils.CallBack() {
                @Override
                public void onRequestComplete(String result) {
                    LogUtils.logInfo(HodoTrack.class,"上报结果："+result);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onRequestPermissionsResult(Activity activity, int[] grantResults) {
        // Only the first result is checked, matching the single permission that initReport asks
        // for. No request code is compared, so any granted result the host forwards re-runs
        // initReport with the cached key and package id.
        if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
            initReport(activity, appKey, packageId);
        }
    }
}
