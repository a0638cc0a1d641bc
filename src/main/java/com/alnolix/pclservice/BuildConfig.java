package com.alnolix.pclservice;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {

    public static final String LIBRARY_PACKAGE_NAME = "com.alnolix.pclservice";
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "full";
    public static final int VERSION_CODE = 35;
    public static final String VERSION_NAME = "2.18.00";

    /*
        library tag to use in log messages
    */
    public static final String LibraryTag = "PCLSERVICELIB";

    public static final String VersionAddon = "1.28.00";

    public static final Boolean isTestVersion = Boolean.FALSE;
    public static final Long LimitTimeUsed = 1670486108233L;
}
