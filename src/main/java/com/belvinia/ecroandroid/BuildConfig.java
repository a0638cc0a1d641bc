package com.belvinia.ecroandroid;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.belvinia.ecroandroid";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "lvCloudNoCustomer";
  public static final int VERSION_CODE = 30012;
  public static final String VERSION_NAME = "3.00.12";
  // Field from product flavor: lv
  public static final String FLAVOR_default = "lv";
  // Field from product flavor: cloud
  public static final String FLAVOR_mode = "cloud";
  // Field from product flavor: noCustomer
  public static final String FLAVOR_customer = "noCustomer";
  // Field from default config.
  public static final String BUILD_TIME = "20.05.2026 18:36:06";
}
