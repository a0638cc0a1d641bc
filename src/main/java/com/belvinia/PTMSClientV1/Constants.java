/*
 * Holds the preferences store name and the API key field name.
 */
package com.belvinia.PTMSClientV1;

public class Constants {

    public final static String CONFIG_NAME = "com_belvinia_PTMSClientV1_Config";

    // Settings fields
	public static String ApiKey = "ApiKey";

}
