package com.galmeren.jypublictoolslib.config;

import android.content.Context;

import com.galmeren.jypublictoolslib.utils.LogUtil;

import java.io.InputStream;
import java.util.Properties;

/**
 * The JY SDK settings, read from the settings file shipped in the app's assets. load must run
 * before HttpUrlConstants is first used, which copies JY_SERVER_URL once when it loads.
 */
public class LoadConfig {
    private static final String CONFIG_FILE = "jysdk_config.properties";

    /**
     * These fields are null until load runs. They also stay null for keys the file lacks.
     */
    public static String JY_SERVER_URL;
    //统计插件类名，以 | 分隔
    public static String JY_STA_GLOBAL_STATISTIC;
    public static String JY_PLUGIN_LOGIC;

    /**
     * Reads assets/jysdk_config.properties.
     */
    public static void load(Context context) {
        Properties properties = new Properties();
        InputStream in = null;
        try {
            in = context.getAssets().open(CONFIG_FILE);
            properties.load(in);
        } catch (Exception e) {
            LogUtil.d("读取配置文件失败: " + e);
        } finally {
            // The stream is closed whether or not reading failed.
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // getProperty returns null for an absent key. No default value is applied.
        JY_SERVER_URL = properties.getProperty("JY_SERVER_URL");
        JY_STA_GLOBAL_STATISTIC = properties.getProperty("JY_STA_GLOBAL_STATISTIC");
        JY_PLUGIN_LOGIC = properties.getProperty("JY_PLUGIN_LOGIC");
    }
}
