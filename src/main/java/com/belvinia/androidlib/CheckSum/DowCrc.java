package com.belvinia.androidlib.CheckSum;

import java.util.zip.Checksum;

/**
 * Dallas/Maxim 1-Wire CRC-8 (x^8 + x^5 + x^4 + 1, bits taken LSB first, start value 0).
 */
public class DowCrc implements Checksum {

	private int crc = 0;

	@Override
	public void update(int b) {
		int data = b & 0xFF;
		for (int i = 0; i < 8; i++) {
			int mix = (crc ^ data) & 0x01;
			crc >>= 1;
			if (mix != 0)
				crc ^= 0x8C;
			data >>= 1;
		}
	}

	@Override
	public void update(byte[] b, int off, int len) {
		for (int i = off; i < off + len; i++)
			update(b[i]);
	}

	@Override
	public long getValue() {
		return crc;
	}

	@Override
	public void reset() {
		crc = 0;
	}
}
