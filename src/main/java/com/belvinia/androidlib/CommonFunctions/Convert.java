package com.belvinia.androidlib.CommonFunctions;

public class Convert {

	/**
	 * Two upper-case hex characters per byte, no separators.
	 */
	public static String bytesToHexStr(byte[] data) {
		final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();
		char[] hexChars = new char[data.length * 2];
		for (int i = 0; i < data.length; i++) {
			int v = data[i] & 0xFF;
			hexChars[i * 2] = HEX_DIGITS[v >>> 4];
			hexChars[i * 2 + 1] = HEX_DIGITS[v & 0x0F];
		}
		return new String(hexChars);
	}

	public static int byteToUnsignedInt(byte b) {
		return b & 0xFF;
	}

	/**
	 * Dotted IPv4 address to int, first octet in the lowest byte; 0 when the text is not an address.
	 */
	public static int ipAddressToInt(String ipAddress) {
		if (ipAddress == null)
			return 0;
		String[] octets = ipAddress.trim().split("\\.", -1);
		if (octets.length != 4)
			return 0;
		int result = 0;
		try {
			for (int i = 0; i < 4; i++) {
				int octet = Integer.parseInt(octets[i]);
				if (octet < 0 || octet > 255 || octets[i].startsWith("+"))
					return 0;
				result |= octet << (8 * i);
			}
		} catch (NumberFormatException e) {
			return 0;
		}
		return result;
	}

	/**
	 * Enum constant whose name equals the text (case ignored); null when there is none.
	 */
	public static <T extends Enum<T>> T stringToEnum(Class<T> enumType, String name) {
		if (enumType == null || name == null)
			return null;
		for (T constant : enumType.getEnumConstants()) {
			if (constant.name().equalsIgnoreCase(name.trim()))
				return constant;
		}
		return null;
	}

	/**
	 * New array with the bits of each byte in reverse order (bit 0 becomes bit 7).
	 */
	public static byte[] reverseBitOrderInBytes(byte[] data) {
		byte[] result = new byte[data.length];
		for (int i = 0; i < data.length; i++) {
			result[i] = (byte) (Integer.reverse(data[i] & 0xFF) >>> 24);
		}
		return result;
	}

	/**
	 * Reverses the byte order of the array in place.
	 */
	public static void reverseByteArray(byte[] data) {
		for (int i = 0, j = data.length - 1; i < j; i++, j--) {
			byte tmp = data[i];
			data[i] = data[j];
			data[j] = tmp;
		}
	}
}
