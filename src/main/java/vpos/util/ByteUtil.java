package vpos.util;

public class ByteUtil {

	/**
	 * Two uppercase hex digits, e.g. (byte) 0x9F gives "9F".
	 */
	public static String byteToHexString(byte b) {
		return String.format("%02X", b & 0xFF);
	}

	/**
	 * Hex of the first len bytes, e.g. {0x04, 0xA1} with len 2 gives "04A1".
	 */
	public static String bytearrayToHexString(byte[] b, int len) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < len && i < b.length; i++) {
			sb.append(byteToHexString(b[i]));
		}
		return sb.toString();
	}

	public static String bytesToString(byte[] b) {
		return bytearrayToHexString(b, b.length);
	}
}
