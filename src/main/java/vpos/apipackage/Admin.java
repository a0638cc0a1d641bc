/*
 * Exposes native tamper and recovery calls from the Android library loaded in the static block. It
 * also has a method that broadcasts the 24-hour reboot mode, normalised to 0 or 1.
 */
package vpos.apipackage;

import android.content.Context;
import android.content.Intent;

public class Admin {
	static{
		System.loadLibrary("Android");
	}
	public static native int Lib_RecoveryFirstRun();
	public static native int Lib_CheckTamper(byte[] pCheckTamperInfo);
	public static native int Lib_TamperMode(byte ucMode);
	public static native int Lib_GetTamperMode();
	public static int Lib_Set24HoursRebootMode(int rebootMode, Context context) {
		Intent e = new Intent("PCIMASTER.24HOURS_REBOOT");
		if(0 != rebootMode) {
			rebootMode = 1;
		}
		
		e.putExtra("REBOOT_MODE", rebootMode);
		context.sendBroadcast(e);
		return 0;
	}
}
