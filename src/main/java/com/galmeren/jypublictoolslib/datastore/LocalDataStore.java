/*
 * Stores local SDK data: the saved account list, the last logged-in user, the last phone number,
 * per-account report markers and device info. The account list and device info go to a file under
 * external storage while it is mounted, and otherwise to SharedPreferences through SPDataUtils.
 * The last user, phone and markers always go to SharedPreferences. Account data and the last user
 * are XORed with a repeating key and then Base64 encoded, while the device file is only Base64
 * encoded. Readers of accounts and the last user return an empty list or an empty UserData instead
 * of null.
 */
package com.galmeren.jypublictoolslib.datastore;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.galmeren.jypublictoolslib.BuildConfig;
import com.galmeren.jypublictoolslib.base64.Base64;
import com.galmeren.jypublictoolslib.bean.UserData;
import com.galmeren.jypublictoolslib.utils.gson.GsonUtils;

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
    /**
     * Applied cyclically: byte i is XORed with encrypt_key[i % 6], so byte 7 uses the key at index
     * 1.
     */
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


    /**
     * These names are SharedPreferences file names handed to SPDataUtils, not paths on external
     * storage.
     */
    public static final String JY_RANDOM_INFO_IN_SP = "random_info.txt";
    private static final String JY_PHONE_FILE_IN_SP = "phone_sp.txt";
    private static final String JY_LAST_LOGIN_INFO_IN_SP = "last_login.txt";
    private static final String JY_DEVICE_INFO_IN_SP = "device_info.txt";




    /**
     * 数据存储地址
     */
    private static final String SDK_File_PATH = BuildConfig.SDK_File_PATH;
    /**
     * With SDK_File_PATH "tcc", the directory is "/tccgame/config", and the account file resolves
     * to the storage root plus "/tccgame/config/tccdata.txt".
     */
    private static final String JY_DATA_STORE_DIR = "/" + SDK_File_PATH + "game/config";

    /**
     * 用户存储文件名
     */
    private static final String JY_DATA_STORE_FILENAME = "/" + SDK_File_PATH + "data.txt";

    /**
     * 设备信息存储文件名
     */
    private static final String JY_DATA_STORE_DEVICE_FILENAME = "/" + SDK_File_PATH + "device.txt";



    /**
     * 本地账号、同一应用已上报的 uid（SD 卡不可用时存入 SP）
     */
    private static final String JY_APP_USER_INFO = "app_user_info";
    private static final String JY_USER_INFO_IN_SP = "user_info.txt";
    private static final String JY_UID_BUNDLE_IN_SP = "uid_bundle.txt";

    /**
     * The saved accounts of the login drop-down, each a map of "username", "passwd" and
     * "updatetime" (milliseconds of the last save); never null.
     */
    public static List<Map<String, String>> getAllLocalUsers() {
        String data;
        // The source depends on the mount state at the time of the call, so accounts saved to
        // SharedPreferences while storage was unmounted are not read once it is mounted.
        if (isSDCardAvailable()) {
            data = readDataFromSD(JY_DATA_STORE_FILENAME);
        } else {
            data = SPDataUtils.getInstance().getPreferences(Context.MODE_PRIVATE,
                    JY_USER_INFO_IN_SP, JY_APP_USER_INFO, "");
        }
        List<Map<String, String>> users = null;
        // If decoding fails, decodeData returns "". The JSON parse of that fails and gives null,
        // which then becomes an empty list.
        if (data != null && !data.isEmpty()) {
            users = parseListForJson(decodeData(data));
        }
        return users == null ? new ArrayList<Map<String, String>>() : users;
    }

    /** Saves the account (replacing one of the same name) with the time of this save. */
    public static void addLocalUser(String userName, String password) {
        List<Map<String, String>> users = getAllLocalUsers();
        // Removing the old entry first keeps account names unique. The new entry is appended, so
        // the list ends with the most recent save.
        removeUser(users, userName);
        Map<String, String> user = new HashMap<String, String>();
        user.put("username", userName);
        user.put("passwd", password);
        user.put("updatetime", String.valueOf(System.currentTimeMillis()));
        users.add(user);
        saveLocalUsers(users);
    }

    /**
     * The list is written back even when no account of that name was found.
     */
    public static void removeLocalUser(String userName) {
        List<Map<String, String>> users = getAllLocalUsers();
        removeUser(users, userName);
        saveLocalUsers(users);
    }

    /** The last user logged in, with its token until logout; an empty UserData when there is none. */
    public static UserData getLastLoginUser() {
        String data = SPDataUtils.getInstance().getPreferences(Context.MODE_PRIVATE,
                JY_LAST_LOGIN_INFO_IN_SP, JY_APP_LAST_LOGIN_INFO, "");
        UserData user = null;
        // The stored value defaults to "", so an empty value means there is no saved user.
        if (!data.isEmpty()) {
            try {
                // A corrupt value is logged and ends up as an empty UserData instead of an
                // exception.
                user = GsonUtils.fromJson(decodeData(data), UserData.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return user == null ? new UserData() : user;
    }

    /**
     * Gson leaves out null fields by default, so a user whose token is null is stored without a
     * token key.
     */
    public static void setLastLoginUser(UserData user) {
        SPDataUtils.getInstance().setPreferences(Context.MODE_PRIVATE,
                JY_LAST_LOGIN_INFO_IN_SP, JY_APP_LAST_LOGIN_INFO, encodeData(new Gson().toJson(user)));
    }

    /** Forgets the last user's token (logout); the user stays the last one. */
    public static void clearLastLoginToken() {
        UserData user = getLastLoginUser();
        // After this, login() no longer passes its token check and shows the full login instead.
        user.setAccess_token(null);
        setLastLoginUser(user);
    }

    /** Forgets the last login user when it is this account. */
    public static void removeLastLoginUser(String userName) {
        // Does nothing for a null name or for a different account.
        if (userName != null && userName.equals(getLastLoginUser().getUser_name())) {
            // Writing "" makes getLastLoginUser return an empty UserData.
            SPDataUtils.getInstance().setPreferences(Context.MODE_PRIVATE,
                    JY_LAST_LOGIN_INFO_IN_SP, JY_APP_LAST_LOGIN_INFO, "");
        }
    }

    public static String getLastLoginPhoneNum() {
        return SPDataUtils.getInstance().getPreferences(Context.MODE_PRIVATE,
                JY_PHONE_FILE_IN_SP, JY_APP_PHONE_NUMBER, "");
    }

    public static void setLastLoginPhoneNum(String phone) {
        SPDataUtils.getInstance().setPreferences(Context.MODE_PRIVATE,
                JY_PHONE_FILE_IN_SP, JY_APP_PHONE_NUMBER, phone);
    }

    /** Whether this "uid_package" record was kept before (one report per account and app). */
    public static boolean isUidInBundleId(String uidBid) {
        // A key counts as recorded when its stored value, the save time written by
        // addUidInBundleId, is non-empty.
        return !SPDataUtils.getInstance().getPreferences(Context.MODE_PRIVATE,
                JY_UID_BUNDLE_IN_SP, uidBid, "").isEmpty();
    }

    public static void addUidInBundleId(String uidBid) {
        SPDataUtils.getInstance().setPreferences(Context.MODE_PRIVATE,
                JY_UID_BUNDLE_IN_SP, uidBid, String.valueOf(System.currentTimeMillis()));
    }

    private static void removeUser(List<Map<String, String>> users, String userName) {
        // Removes every entry with that name, and TextUtils.equals treats two nulls as equal.
        for (Iterator<Map<String, String>> it = users.iterator(); it.hasNext(); ) {
            if (TextUtils.equals(it.next().get("username"), userName)) {
                it.remove();
            }
        }
    }

    private static void saveLocalUsers(List<Map<String, String>> users) {
        // The whole list is rewritten on each save, replacing whatever was stored before.
        String data = encodeData(new Gson().toJson(users));
        if (isSDCardAvailable()) {
            saveDataToSD(JY_DATA_STORE_FILENAME, data);
        } else {
            SPDataUtils.getInstance().setPreferences(Context.MODE_PRIVATE,
                    JY_USER_INFO_IN_SP, JY_APP_USER_INFO, data);
        }
    }

    /** Account data is kept encrypted, then Base64 encoded. */
    private static String encodeData(String data) {
        // Uses the platform default charset, the same one decodeData uses to turn the bytes back
        // into text.
        byte[] bytes = data.getBytes();
        encrypt(bytes);
        return Base64.encode(bytes);
    }

    private static String decodeData(String data) {
        try {
            // Applying the same XOR a second time restores the original bytes. Any decode error
            // gives "".
            byte[] bytes = Base64.decode(data);
            unEncrypt(bytes);
            return new String(bytes);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private static String readDataFromSD(String fileName) {
        String rootDirPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        File file = new File(rootDirPath + JY_DATA_STORE_DIR + fileName);
        // A missing file gives null, which callers treat as no data.
        if (!file.exists()) {
            return null;
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
            // Only the first line of the file is returned.
            return reader.readLine();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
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

    public static String getDeviceInfo(String key) {
        String result = null;
        // When the key is missing or its value is empty, the external-storage path returns null,
        // while the SharedPreferences path returns "". Callers need to handle both.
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
            addDeviceInfoToSD(key, value);
        } else {
            addDeviceInfoToSP(key, value);
        }
    }

    private static Map<String, String> getDeviceInfoFromSD() {
        Map<String, String> deviceInfo = null;
        String data = readDataFromSD(JY_DATA_STORE_DEVICE_FILENAME);
        if (data != null) {
            try {
                // The device file is only Base64 encoded, with no XOR step, unlike the account
                // data.
                deviceInfo = parseMapForJson(new String(Base64.decode(data)));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return deviceInfo;
    }

    private static String getDeviceInfoFromSP(String key) {
        return SPDataUtils.getInstance().getPreferences(Context.MODE_PRIVATE,
                JY_DEVICE_INFO_IN_SP, key, "");
    }

    /**
     * Reads the whole map, adds the key and writes it all back. If the existing file cannot be
     * parsed, it is replaced by a map holding only this key.
     */
    private static void addDeviceInfoToSD(String key, String value) {
        Map<String, String> deviceDataMap = getDeviceInfoFromSD();
        if (deviceDataMap == null) {
            deviceDataMap = new HashMap<>();
        }

        deviceDataMap.put(key, value);

        Gson gson = new Gson();
        String deviceData = gson.toJson(deviceDataMap);
        saveDataToSD(JY_DATA_STORE_DEVICE_FILENAME, Base64.encode(deviceData.getBytes()));
    }

    private static void addDeviceInfoToSP(String key, String value) {
        SPDataUtils.getInstance().setPreferences(Context.MODE_PRIVATE,
                JY_DEVICE_INFO_IN_SP, key, value);
    }

    private static boolean isSDCardAvailable(){
        // Returns true only in the fully mounted state; read-only or removed storage sends data to
        // SharedPreferences.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    private static void saveDataToSD(String fileName, String data) {
        String rootDirPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        File dataDir = new File(rootDirPath + JY_DATA_STORE_DIR);
        String filePath = dataDir.getPath() + fileName;
        if(!dataDir.exists()){
            dataDir.mkdirs();
        }
        File file = new File(filePath);
        BufferedWriter out = null;
        try {
            if(!file.exists()){
                file.createNewFile();
            }
            // FileWriter opened without append truncates the file, so it holds only the latest
            // data.
            out = new BufferedWriter(new FileWriter(file));
            out.write(data);
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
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

    /**
     * Every field is read with getString, so numbers come back as strings. Any parse error returns
     * null for the whole list rather than the entries read so far.
     */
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

    /**
     * Works like parseListForJson: values become strings, and any error returns null.
     */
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

    /**
     * XOR with the same key is its own inverse, so this loop matches encrypt. Null or empty input
     * is left unchanged.
     */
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
