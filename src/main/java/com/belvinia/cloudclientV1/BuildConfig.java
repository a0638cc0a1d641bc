package com.belvinia.cloudclientV1;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.belvinia.cloudclientV1";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "sgCloud";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "2.0.0";
  public static final String LOCALE = "sg";
  public static final String FLAVOR_TYPE = "cloud";
}
