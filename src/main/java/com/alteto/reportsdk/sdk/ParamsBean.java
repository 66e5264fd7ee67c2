/*
 * Builds the JSON payload for every report: top-level event fields plus a context object with OS
 * version, time zone, model, device identifiers, operator, screen size and advertising id.
 * Identifiers are kept in static fields that start as "unknown". getDeviceID and getIMEI fill
 * IMEI, getTelImsi fills IMSI, getAndroidId rereads AndroidID on every call, and setOAID stores
 * the id posted by the background lookup. IMEI and IMSI are read from the telephony service again
 * only while they are still "unknown".
 */
package com.alteto.reportsdk.sdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONObject;

public class ParamsBean {

    private static String IMEI = "unknown";
    private static String AndroidID = "unknown";
    private static String IMSI = "unknown";
    private static String _oaid = "unknown";



    public static JSONObject getParams(Context context, String app_key, String what, String packageid,
                                        JSONObject other_params){
        // If any step throws, the rest is skipped. A failure while filling contextJson means
        // "context" is never added, so the payload goes out without it. A null other_params leaves
        // that key out.
        JSONObject params = new JSONObject();
        JSONObject contextJson = new JSONObject();
        try {
            params.put("app_key", app_key);
            params.put("what", what);
            params.put("when", getCurrentTime());
            params.put("packageId", packageid);
            params.put("other_params", other_params);

            contextJson.put("system",Build.VERSION.RELEASE);
            contextJson.put("tz", getTimeZone());  // 时区
            contextJson.put("device_type", Build.MODEL);  // device_type;   //一律用 Build.MODEL  如 SM-G9250
            // adid is always the literal "unknown"; the looked-up advertising id goes into oa_id
            // instead.
            contextJson.put("adid", "unknown");
            // getDeviceID runs before getIMEI. When telephony returns a null IMEI, it replaces
            // IMEI with the Android ID, so "imei" then reports the same value as "device_id".
            contextJson.put("device_id", getDeviceID(context));
            contextJson.put("op", getOperatorName(context));         // 运营商
            contextJson.put("resolution", getPhoneResolution(context)); //手机分辨率";

            contextJson.put("imei",getIMEI(context));//国际移动设备识别码
            contextJson.put("imsi", getTelImsi(context));     //imsi";
            contextJson.put("android_id", getAndroidId(context));

            // Read when the payload is built: "unknown" until the handler stores a result, and
            // left out entirely if the lookup returned null.
            contextJson.put("oa_id",_oaid);

            params.put("context",contextJson);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return params;
    }

    private static String getCurrentTime(){
        // Local time in the default time zone, to the second, with no offset in the text; the
        // separate tz field names the zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(new Date());
    }

    private static String getTimeZone(){
        // Gives the long zone name in the default locale, not an id or an offset.
        return TimeZone.getDefault().getDisplayName();
    }



    //获取用户设备标识符
    private static String getDeviceID(Context context) {
        //先获取imei，若为空，则获取androidId
        if("unknown".equals(IMEI)) {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // API 26 and up reads slot 0 with getImei, API 23 to 25 uses getDeviceId(0), and
                // older versions use getDeviceId(). Without READ_PHONE_STATE, IMEI stays "unknown"
                // and the Android ID is cached instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    PackageManager pm = context.getPackageManager();
                    boolean permission = PackageManager.PERMISSION_GRANTED ==
                            pm.checkPermission("android.permission.READ_PHONE_STATE", context.getPackageName());
                    if (permission) {
                        IMEI = tm.getImei(0);
                    } else {
                        AndroidID = getAndroidId(context);
                    }
                }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    PackageManager pm = context.getPackageManager();
                    boolean permission = PackageManager.PERMISSION_GRANTED ==
                            pm.checkPermission("android.permission.READ_PHONE_STATE", context.getPackageName());
                    if (permission) {
                        IMEI = tm.getDeviceId(0);
                    }else{
                        AndroidID = getAndroidId(context);
                    }
                }else{
                    IMEI = tm.getDeviceId();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any telephony failure falls back to the Android ID and leaves IMEI "unknown", so
                // the next report tries again.
                AndroidID = getAndroidId(context);
            }
        }

        // A null IMEI, for example on a device without telephony, becomes the Android ID and stays
        // cached as IMEI from then on.
        if(IMEI == null){
            IMEI = getAndroidId(context);
        }

        // Example: permission denied on API 26 leaves IMEI "unknown" and sets AndroidID at the
        // line above, so the Android ID is returned.
        return "unknown".equals(IMEI) ? AndroidID : IMEI;
    }

    private static String getIMEI(Context context) {
        // Same lookup as getDeviceID, but with no Android ID fallback: without permission it
        // returns "unknown".
        if("unknown".equals(IMEI)) {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    PackageManager pm = context.getPackageManager();
                    boolean permission = PackageManager.PERMISSION_GRANTED ==
                            pm.checkPermission("android.permission.READ_PHONE_STATE", context.getPackageName());
                    if (permission) {
                        IMEI = tm.getImei(0);
                    }
                }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    PackageManager pm = context.getPackageManager();
                    boolean permission = PackageManager.PERMISSION_GRANTED ==
                            pm.checkPermission("android.permission.READ_PHONE_STATE", context.getPackageName());
                    if (permission) {
                        IMEI = tm.getDeviceId(0);
                    }
                }else{
                    IMEI = tm.getDeviceId();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return IMEI;
    }

    //获取用户androidId
    private static String getAndroidId(Context context) {

        // Overwrites the cache on every call; the result can be null if the setting is absent.
        AndroidID= Settings.System.getString(context.getContentResolver(), Settings.System.ANDROID_ID);

        return "unknown".equals(AndroidID) ? "unknown" : AndroidID;
    }

    //获取运营商
    private static String getOperatorName(Context context) {

        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // An empty operator name, for example with no SIM, becomes "unknown". A null name passes
        // through, and the "op" key is then left out of the payload.
        String operatorName = tm.getSimOperatorName();

        if(operatorName != null){
            if(operatorName .equals("")){
                operatorName = "unknown";
            }
        }

        return operatorName;
    }

    //获取屏幕分辨率
    private static String getPhoneResolution(Context context){
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;         // 屏幕宽度（像素）
        int height = dm.heightPixels;       // 屏幕高度（像素）
        // Uses the current orientation, so a 1080 by 2220 screen gives "1080*2220" in portrait and
        // "2220*1080" in landscape.
        return width+"*"+height;
    }


    /**
     * 获取手机IMSI用户标识号
     *
     * @param context 上下文
     * @return 返回Imsi
     */
    private static String getTelImsi(Context context) {
        // Any value other than "unknown" is reused, including the "" stored after a failed read,
        // so a failed read is never retried.
        if (!IMSI.equals("unknown")) {
            return IMSI;
        }

            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            try {
                IMSI = tm.getSubscriberId();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (TextUtils.isEmpty(IMSI)) {
                IMSI = "";
            }
            // Cut to 15 characters, the longest an IMSI can be.
            if (IMSI.length() > 15) {
                IMSI = IMSI.substring(0, 15);
            }
            return IMSI;

    }

    /**
     * Called by HodoTrack's handler; payloads built after this carry the value as oa_id.
     */
    public static void setOAID(String OAID){

        _oaid = OAID;
    }





}
