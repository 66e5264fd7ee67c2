package com.galmeren.jypublictoolslib;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.galmeren.jypublictoolslib";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "tcc";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final String SDK_File_PATH = "tcc";
  public static final String SDK_USER_CENTER_HOST = "https://usercenter.sdk-host.example";
  public static final String SDK_USER_CENTER_PATH = "/ndk/user/v2.0.1/index.html";
}
