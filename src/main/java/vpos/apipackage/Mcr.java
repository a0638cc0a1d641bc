/*
 * Native calls, loaded from the Android library, to open, close and check the reader, read three
 * track buffers, raw data or firmware version.
 */
package vpos.apipackage;

public class Mcr {
	static{
		System.loadLibrary("Android");
	}
	public static native int Lib_McrOpen(int nExt);
	public static native int Lib_McrClose();
	public static native int Lib_McrCheck();
	public static native int Lib_McrRead(byte[] pbyTr1Data, byte[] pbyTr2Data, byte[] pbyTr3Data);
	public static native int Lib_McrRealRead(byte[] pbyRealData);
	public static native int Lib_McrFWVersion(byte[] pbyVer);
}
