package com.huawei.hiaction.httpclient;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.huawei.hiaction.httpclient";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "master";
  public static final String HTTPCLIENT_VERSION = "1.4";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
