package vpos.apipackage;

import java.util.Arrays;

public class PUBLIC_KEY {
	public short ModulLen = 0;

	public byte[] Modul = new byte[248];

	public byte ExponentLen = 0;

	public byte[] Exponent = new byte[3];

	public PUBLIC_KEY() {
		java.util.Arrays.fill(Modul, (byte) 0);
		java.util.Arrays.fill(Exponent, (byte) 0);
	}

	/**
	 * Builds a key from the given modulus and exponent; the modulus length
	 * is clamped to 0..248 and the exponent length to 0..3.
	 */
	public PUBLIC_KEY(short ModulLen, byte[] Modul, byte ExponentLen,
			byte[] Exponent) {
		// Clamping keeps both copies inside the fixed 248- and 3-byte buffers.
		if (ModulLen < 0) {
			ModulLen = 0;
		} else if (ModulLen > 248) {
			ModulLen = 248;
		}

		if (ExponentLen < 0) {
			ExponentLen = 0;
		} else if (ExponentLen > 3) {
			ExponentLen = 3;
		}

		this.ModulLen = ModulLen;
		this.Modul = new byte[248];
		this.ExponentLen = ExponentLen;
		this.Exponent = new byte[3];
		java.util.Arrays.fill(this.Modul, (byte) 0);
		java.util.Arrays.fill(this.Exponent, (byte) 0);

		// The source arrays must still hold at least ModulLen and ExponentLen bytes, or arraycopy
		// throws.
		System.arraycopy(Modul, 0, this.Modul, 0, ModulLen);
		System.arraycopy(Exponent, 0, this.Exponent, 0, ExponentLen);

	}
}
