package no.ralvebex.paypoint;

import java.nio.charset.Charset;

/**
 * Builds a terminal data message in the given buffer: 'r', the destination type, the data length
 * as four ascii digits, then the data.
 */
final class MessageBuilder {

	private final byte[] buffer;

	MessageBuilder(byte[] buffer) {
		this.buffer = buffer;
	}

	/**
	 * Returns the length of the message written.
	 */
	int writeFrame(int destinationType, byte[] data, int offset, int length) {
		buffer[0] = 0x72;
		buffer[1] = (byte) destinationType;
		byte[] digits = String.format("%04d", length).getBytes(Charset.forName("ISO-8859-1"));
		System.arraycopy(digits, digits.length - 4, buffer, 2, 4);
		System.arraycopy(data, offset, buffer, 6, length);
		return 6 + length;
	}
}
