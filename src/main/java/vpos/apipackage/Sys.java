/*
 * Native system calls from the Android library for a beep, device info, app loading, version and
 * serial number, packet send and receive with timeouts, a combined send and receive, re-power and
 * the PCI version. Each returns an int status and fills the caller's buffers.
 */
package vpos.apipackage;

public class Sys {
	static{
		System.loadLibrary("Android");
	}
	public static native int Lib_Beep();
	public static native int Lib_GetDeviceInfo(byte[] pszModuleName, byte[] pszIMEI, byte[] pszSN, byte[] pszBTName, byte[] pszBTAddr, byte[] pszTestFlag);
	public static native int Lib_LoadApp(int nIndex, byte[] paszAppAttr);
	public static native int Lib_GetVersion(byte[] pszVer);
	public static native int Lib_GetSN(byte[] pszSN);
	public static native int Lib_SendPacket(byte[] pszData, int nLen, byte byTimeOutSec, byte byPackNo);
	public static native int Lib_RecvPacket(byte[] pszData, int[] pnLen, int uiTimeout);
	public static native int Lib_SendRecvPack(byte[] pszSndData, int nSndLen, byte[] pszRcvData, int[] pnRcvLen, byte bySndTimeOutSec, byte byRcvTimeOutSec, int nTimeOutMS);
	public static native int Lib_RePower();
	public static native int Lib_GetPciVersion(byte[] pbyVer);
}
