/*
 * Reports true on every device except one whose Build.DEVICE equals CHDROID, ignoring case.
 */
package com.belvinia.ecroandroid.ui.grid.OnScreenPrinter;

import android.os.Build;

public class DeviceChecks
{
	public static boolean isOnScreenDevice() {
		return Build.DEVICE.compareToIgnoreCase("CHDROID")!=0;
	}
}
