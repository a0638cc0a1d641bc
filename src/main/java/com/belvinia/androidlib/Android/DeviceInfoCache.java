/*
 * Keeps device details in public static fields shared across the process; resetInfo empties every
 * string field and sets lastUpdated to the current time.
 */
package com.belvinia.androidlib.Android;

import java.util.Date;

public class DeviceInfoCache {

  public static String info1;
  public static String info2;
  public static String info3;
  public static String ownerAndName;
  public static Date lastUpdated;
  public static String info5;
  public static String info6;

  /**
   * Reset data fields.
   */
  public static void resetInfo() {
	  info1 = "";
	  info2 = "";
	  info3 = "";
	  ownerAndName = "";
	  lastUpdated = new Date();
	  info5 = "";
	  info6 = "";
  }
}
