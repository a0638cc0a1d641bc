/*
 * Holds app-wide identity and version values in static fields shared by the whole process, which
 * callers fill in after Init. Init must run first, because before it every string is null and
 * appVersionChanged would throw.
 */
package com.belvinia.androidlib.Android;

import android.content.Context;

import java.util.Date;

public class AppInfo {

    public static String ecroVersion;
    public static String appVersion;
    public static String previousAppVersion;
    public static String buildTime;
    public static String country;
    public static String appEncoding;
    public static String countryCode_ISO_3166_1;
    public static String owner;
    public static Date appStartTime;
    public static String buildFlavor;
    public static String psdkVersion;
    public static String psdkPaymentAppVersion;
    public static String poseidronAppVersion;
    public static String ptmsBoardId;
    public static Context context;

    /**
     * Resets each string to empty instead of null, stamps appStartTime with the current time, and
     * keeps the Context for later system-service lookups.
     */
    public static void Init(Context context)  {
        previousAppVersion = "";
        appVersion = "";
        buildTime = "";
        ecroVersion = "";
        country  = "";
        appEncoding = "";
        countryCode_ISO_3166_1 = "";
        owner = "";
        appStartTime = new Date();
        buildFlavor = "";
        psdkVersion = "";
        psdkPaymentAppVersion = "";
        poseidronAppVersion = "";
        ptmsBoardId = "";
        AppInfo.context = context;
    }

    public static String getAppVersion() {
        return appVersion;
    }

    /**
     * Right after Init both values are empty, so this stays false until a caller sets one of them
     * to a different value.
     */
    public static boolean appVersionChanged() {
        return !appVersion.equals(previousAppVersion);
    }

}
