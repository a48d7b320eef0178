package com.jallara.jueke;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.jallara.jueke";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "小米";
  public static final int VERSION_CODE = 78;
  public static final String VERSION_NAME = "1.2.9";
  public static final String mk = "1009";
}
