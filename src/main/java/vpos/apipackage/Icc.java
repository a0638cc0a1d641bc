/*
 * Native calls, loaded from the Android library, to check, open, close and exchange commands with
 * the card slot byID.
 */
package vpos.apipackage;

public class Icc {
	static{
		System.loadLibrary("Android");
	}
	public static native int Lib_IccCheck(byte byID);
	public static native int Lib_IccOpen(byte byID, byte bySAM, byte[] pbyATR);
	public static native int Lib_IccClose(byte byID);
	public static native int Lib_IccCommand(byte byID, byte[] dataIn, byte[] dataOut);
}
