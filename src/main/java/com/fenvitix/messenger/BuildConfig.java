package com.fenvitix.messenger;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final String APPLICATION_ID = "com.fenvitix.messenger";
  public static final String BUILD_TYPE = "release";
  public static final boolean DEBUG = false;
  public static final String FLAVOR = "production_server";
  public static final int VERSION_CODE = 15;
  public static final String VERSION_NAME = "1.1";
  public static final Boolean CRASHLYTICS_ENABLED = true;
  public static final Boolean DEBUG_LOG_ENABLED = false;
  public static final String FUZD_API_VERSION = "2.4";
  public static final String FUZD_BASE_URL = "https://api2.chatservice.example/";
  public static final String JABBER_HOSTNAME = "api.chatservice.example";
}
