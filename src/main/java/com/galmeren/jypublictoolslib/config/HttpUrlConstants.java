/*
 * Holds the server endpoint URLs, each joined once from a base host and a fixed path when the
 * class is initialised. The base comes from LoadConfig.JY_SERVER_URL, and the user-center page
 * comes from BuildConfig.
 */
package com.galmeren.jypublictoolslib.config;

import com.galmeren.jypublictoolslib.BuildConfig;

public final class HttpUrlConstants {
    /**
     * This is read once when the class is initialised. Reassigning it later does not change the
     * URLs below, because they were already built from the earlier value.
     */
    public static String SDK_BASE_HOST = LoadConfig.JY_SERVER_URL;
    public static String SDK_USER_CENTER_HOST = BuildConfig.SDK_USER_CENTER_HOST;

    /********************************
     *          sdk 配置
     *********************************/
    public static String URL_SDK_CONFIG = SDK_BASE_HOST + "/v1/api/config";

    /**
     * Unlike the other endpoints, this one ends with a slash.
     */
    public static String URL_SDK_LOG = SDK_BASE_HOST + "/v1/api/log/";

    /********************************
     *          个人中心
     *********************************/
    public static String URL_SDK_RANDOM = SDK_BASE_HOST + "/v1/api/user/random";
    /**
     * With a base host H, this gives H + "/v1/api/user/reg"; every other SDK_BASE_HOST endpoint is
     * built the same way.
     */
    public static String URL_SDK_REG = SDK_BASE_HOST + "/v1/api/user/reg";
    public static String URL_SDK_PHONE_REGISTER = SDK_BASE_HOST + "/v1/api/user/phone_reg";
    public static String URL_SDK_LOGIN = SDK_BASE_HOST + "/v1/api/user/login";
    public static String URL_SDK_TOKEN_LOGIN = SDK_BASE_HOST + "/v1/api/user/token_login";
    public static String URL_SDK_PHONE_LOGIN = SDK_BASE_HOST + "/v1/api/user/phone_login";
    public static String URL_SDK_BINDPHONE = SDK_BASE_HOST + "/v1/api/user/bind_phone";
    public static String URL_SDK_FORGET_PWD = SDK_BASE_HOST + "/v1/api/user/forget_pwd";
    public static String URL_SDK_SMSCODE = SDK_BASE_HOST + "/v1/api/sms_code";
    public static String URL_SDK_IDCHECK = SDK_BASE_HOST + "/v1/api/user/id_card";
    /**
     * Built from the BuildConfig host and path, not from SDK_BASE_HOST.
     */
    public static String URL_SDK_USER_CENTER = SDK_USER_CENTER_HOST + BuildConfig.SDK_USER_CENTER_PATH;

    /********************************
     *          游戏支付
     *********************************/
    public static String URL_SDK_PAYORDER = SDK_BASE_HOST + "/v1/api/pay/order";
    public static String URL_SDK_PAY = SDK_BASE_HOST + "/v1/api/pay/payment";
    public static String URL_SDK_PAY_STATE = SDK_BASE_HOST + "/v1/api/pay/check";

    /********************************
     *          其他相关的
     *********************************/
    public static String URL_SDK_TIMEOUT_CHECK  = SDK_BASE_HOST + "/v1/api/user/timeout_check";
    public static String URL_SDK_WEIXIN_LOGIN  = SDK_BASE_HOST + "/v1/api/oauth/we_chat";
}
