package com.belvinia.androidlib.CheckSum;

import java.util.List;
import java.util.zip.CRC32;

public class Crc32 {

	/**
	 * CRC-32 over all the byte arrays of a document, in list order.
	 */
	public static long calculate(List<byte[]> document) {
		CRC32 crc32 = new CRC32();
		for (byte[] part : document) {
			crc32.update(part);
		}
		return crc32.getValue();
	}
}
