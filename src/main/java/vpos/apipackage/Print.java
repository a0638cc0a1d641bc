package vpos.apipackage;

public class Print {
	static{
		System.loadLibrary("Android");
	}
	public static native int Lib_PrnInit();
	/**
	 * nLevel is the print darkness.
	 */
	public static native int Lib_PrnSetGray(int nLevel);
	/**
	 * pbyLogo: 2-byte big-endian width, 2-byte big-endian height, one byte 0, then the 1-bit
	 * rows, each padded to whole bytes. The image is queued until Lib_PrnStart.
	 */
	public static native int Lib_PrnLogo(byte[] pbyLogo);
	public static native int Lib_PrnStart();
	public static native int Lib_PrnCheckStatus();
}
