package com.galmeren.jypublictoolslib.datastore;

import android.content.Context;
import android.os.Environment;

import com.google.jygson.Gson;
import com.galmeren.jypublictoolslib.BuildConfig;
import com.galmeren.jypublictoolslib.base64.Base64;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * description : 本地缓存信息
 */

public class LocalDataStore {
    private static final byte[] encrypt_key = {1, 2, 3, 4, 5, 6};

    /**
     * 存入device 的key
     */
    public static final String JY_IMEI = "android_imei";
    public static final String JY_ANDROID_ID = "app_android_id";
    public static final String JY_DEVICE_ID = "device_id";
    public static final String JY_MAC_ADDRESS = "app_mac_address";
    public static final String JY_DEVICE_NAME = "app_device_name";
    public static final String JY_RANDOM_ACCOUNT = "app_random_account";
    public static final String JY_RANDOM_PASSWD = "app_random_passwd";
    private static final String JY_APP_LAST_LOGIN_INFO = "app_last_login_info";

    /**
     * 手机号
     */
    private static final String JY_APP_PHONE_NUMBER = "app_phone_number";


    public static final String JY_RANDOM_INFO_IN_SP = "random_info.txt";
    private static final String JY_PHONE_FILE_IN_SP = "phone_sp.txt";
    private static final String JY_LAST_LOGIN_INFO_IN_SP = "last_login.txt";
    private static final String JY_DEVICE_INFO_IN_SP = "device_info.txt";




    /**
     * 数据存储地址
     */
    private static final String SDK_File_PATH = BuildConfig.SDK_File_PATH;
    private static final String JY_DATA_STORE_DIR = "/" + SDK_File_PATH + "game/config";

    /**
     * 用户存储文件名
     */
    private static final String JY_DATA_STORE_FILENAME = "/" + SDK_File_PATH + "data.txt";

    /**
     * 设备信息存储文件名
     */
    private static final String JY_DATA_STORE_DEVICE_FILENAME = "/" + SDK_File_PATH + "device.txt";



    // SKELETON: placeholders for the members the account screens call
    public static com.galmeren.jypublictoolslib.bean.UserData getLastLoginUser() { return new com.galmeren.jypublictoolslib.bean.UserData(); }
    public static List<Map<String, String>> getAllLocalUsers() { return new ArrayList<>(); }
    public static void removeLocalUser(String userName) { }
    public static void removeLastLoginUser(String userName) { }
    public static String getLastLoginPhoneNum() { return ""; }
    public static boolean isUidInBundleId(String uidBid) { return false; }
    public static void addUidInBundleId(String uidBid) { }

    public static String getDeviceInfo(String key) {
        String result = null;
        if (isSDCardAvailable()) {
            Map<String, String> deviceDataMap = getDeviceInfoFromSD();
            if (deviceDataMap != null &&
                    deviceDataMap.containsKey(key) &&
                    !deviceDataMap.get(key).isEmpty()) {
                result = deviceDataMap.get(key);
            }

        } else {
            result = getDeviceInfoFromSP(key);
        }
        return result;
    }

    public static void addDeviceInfo(String key, String value) {
        if (isSDCardAvailable()) {
            addDeviceInfoFromSD(key, value);
        } else {
            addDeviceInfoFromSP(key, value);
        }
    }

    private static Map<String, String> getDeviceInfoFromSD() {
        Map<String, String> form = null;
        String rootDirPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        File dataDir = new File(rootDirPath + JY_DATA_STORE_DIR);
        String filePath = dataDir.getPath() + JY_DATA_STORE_DEVICE_FILENAME;
        if (dataDir.exists()) {
            File dsFile = new File(filePath);
            if (dsFile.exists()) {
                BufferedReader reader = null;
                try {
                    reader = new BufferedReader(new InputStreamReader(new FileInputStream(dsFile)));
                    String tempString = reader.readLine();
                    byte[] temp = Base64.decode(tempString);
                    form = parseMapForJson(new String(temp));

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (reader != null) {
                            reader.close();
                        }
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        }
        return form;
    }

    private static String getDeviceInfoFromSP(String key) {
        String info = SPDataUtils.getInstance().getPreferences(Context.MODE_PRIVATE,
                JY_DEVICE_INFO_IN_SP, key, "");
        return info;
    }

    private static void addDeviceInfoFromSD(String key, String value) {
        Map<String, String> deviceDataMap = getDeviceInfoFromSD();
        if (deviceDataMap == null) {
            deviceDataMap = new HashMap<>();
        }

        deviceDataMap.put(key, value);

        Gson gson = new Gson();
        String deviceData = gson.toJson(deviceDataMap);
        String encodeUserData = Base64.encode(deviceData.getBytes());
        saveDataToSD(JY_DATA_STORE_DEVICE_FILENAME, encodeUserData);
    }

    private static void addDeviceInfoFromSP(String key, String value) {
        SPDataUtils.getInstance().setPreferences(Context.MODE_PRIVATE,
                JY_DEVICE_INFO_IN_SP, key, value);
    }

    private static boolean isSDCardAvailable(){
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    private static void saveDataToSD(String dsfile, String encodeUserData) {
        String rootDirPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        File dataDir = new File(rootDirPath + JY_DATA_STORE_DIR);
        String filePath = dataDir.getPath() + dsfile;
        if(!dataDir.exists()){
            dataDir.mkdirs();
        }
        File dsFile = new File(filePath);
        BufferedWriter out = null;
        try {
            if(!dsFile.exists()){
                dsFile.createNewFile();
            }
            out = new BufferedWriter(new FileWriter(dsFile));
            out.write(encodeUserData);
            out.flush();
        } catch (Exception e) {
            // 写入失败时静默忽略
        } finally {
            try {
                if(out != null){
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private static List<Map<String, String>> parseListForJson(String jsonStr) {

        List<Map<String, String>> data = new ArrayList<Map<String, String>>();
        try {
            JSONArray jsonArray = new JSONArray(jsonStr);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObj = jsonArray.getJSONObject(i);
                Map<String, String> map = new HashMap<String, String>();

                JSONArray jsonNames = jsonObj.names();
                if (jsonNames != null) {
                    for (int j = 0; j < jsonNames.length(); j++) {

                        String name = jsonNames.getString(j);
                        String value = jsonObj.getString(name);

                        map.put(name, value);
                    }
                }

                data.add(map);
            }
        } catch (Exception e) {
            e.printStackTrace();
            data = null;
        }

        return data;
    }

    private static Map<String, String> parseMapForJson(String jsonStr) {

        Map<String, String> data = new HashMap<String, String>();
        try {

            JSONObject jsonObj = new JSONObject(jsonStr);
            Iterator<String> it = jsonObj.keys();
            while (it.hasNext()) {
                String key = it.next();
                String value = jsonObj.getString(key);

                data.put(key, value);
            }

        } catch (Exception e) {
            e.printStackTrace();
            data = null;
        }

        return data;
    }

    private static void unEncrypt(byte[] source) {
        if (source == null || source.length <= 0) {
            return;
        }

        int length = source.length;
        int keyLength = encrypt_key.length;
        for (int i = 0; i < length; i++) {
            source[i] ^= encrypt_key[(i % keyLength)];
        }
    }

    private static void encrypt(byte[] source) {
        if (source == null || source.length <= 0) {
            return;
        }

        int length = source.length;
        int keyLength = encrypt_key.length;
        for (int i = 0; i < length; i++) {
            source[i] ^= encrypt_key[(i % keyLength)];
        }
    }

}
