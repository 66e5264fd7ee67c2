/*
 * Process-wide SDK settings held in mutable static fields; HandleConfig overwrites several of them
 * from the server response.
 */
package com.galmeren.jygeneralimp.config;

public class JYSDKConfig {

    private final String TAG = JYSDKConfig.class.getSimpleName();

    /**
     * Session token; LogPresenterImp sends it as access_token. It stays null until assigned.
     */
    public static String Token;
    //初始化状态
    public static boolean IS_INIT = false;
    //登录状态
    public static boolean IS_LOGIN = false;
    //手机绑定
    public static int IS_BIND_PHONE = 0;
    //防沉迷
    public static int ANTI_INDULGENCE = 0;
    //实名认证
    public static int REAL_NAME_AUTH = 0;
    //是否使用悬浮框
    public static int IS_FLOAT_WIN = 1;
    //是否用于合作外部
    public static String PARTNER_OUT = "0";
    //h5
    public static String h5_url = "";
    //添加横竖屏
    public static int DIRECTION = 0;
    //是否开启快速登录
    public static int QUICK_LOGIN = 0;
    public static int IS_REAL_NAME_AUTH = 0;
    //开发者客服页面url地址
    public static String CUSTOMER_SERVICE = "";

}
