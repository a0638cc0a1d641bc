/*
 * Holds the shared preference keys and HTTP header names used by the sync and upload code; the
 * sync id name serves both as a preference key and as a response header.
 */
package com.belvinia.cloudclientV1;

public class ConfigKeys {
	public static String apiKeyName = "ApiKey";
	public static String apiUrlName = "CloudApiUrl";
	public static String syncIdName = "X-Sync-ID";
	public static String miniPosVersionName = "X-MiniPos-Ver";
	public static String mainboardIdName = "Mainboard-ID";
	public static String localeIdName = "Locale-ID";

	public static String timeoutConfigName = "ConnectionRepeatTimeoutSec";

	public final static String prefsName = "com_belvinia_cloudclient_Config";

	public final static String authUrlFileName = "cloud_auth_url";

}
