/*
 * Single native call passing nLen bytes of nType data to the Android library.
 */
package vpos.apipackage;

public class Pci {
	static{
		System.loadLibrary("Android");
	}
	public static native int Lib_SetPCIData(byte[] pbyDataIn, int nLen, int nType);
}
