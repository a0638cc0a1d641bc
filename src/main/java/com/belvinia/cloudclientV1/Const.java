/*
 * Shared string constants: the preference file name and keys, header names sent with every upload,
 * and file names used by the settings migration.
 */
package com.belvinia.cloudclientV1;

public class Const {

    public static final String PREFERENCES_NAME = "com_belvinia_cloudclient_Config";

    /**
     * ApiUrl, ApiKey, XSyncId and ConnectionRepeatTimeoutSec are preference keys, the rest are
     * request header names; these fields are not final.
     */
    public static String ApiUrl = "CloudApiUrl";
    public static String ApiKey = "ApiKey";
    public static String XMiniPosVersion = "X-MiniPos-Ver";
    public static String XMiniPosBuildTimeStamp = "X-MiniPos-Build-Timestamp";
    public static String MainboardId = "Mainboard-ID";
    public static String XSyncId = "X-Sync-ID";
    public static String ConnectionRepeatTimeoutSec = "ConnectionRepeatTimeoutSec";
    public static String LocaleId = "Locale-ID";

    public static final String BIZ_LOGIC_FEATURES_CONFIG_NAME_PREFIX = "com_belvinia_ecroandroid_BizLogicFeaturesConfig_";
    public static final String CLOUD_AUTH_URL_FILENAME = "cloud_auth_url";
}
