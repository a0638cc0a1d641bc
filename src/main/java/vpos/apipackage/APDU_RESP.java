package vpos.apipackage;

/**
 * Response APDU as the reader returns it: 2-byte big-endian data length, the data, then the
 * status words SWA and SWB; the counterpart of APDU_SEND.getBytes.
 */
public class APDU_RESP {
	public short LenOut;
	public byte[] DataOut;
	public byte SWA;
	public byte SWB;

	public APDU_RESP(byte[] buf) {
		LenOut = (short) (((buf[0] & 0xFF) << 8) | (buf[1] & 0xFF));
		DataOut = new byte[LenOut];
		System.arraycopy(buf, 2, DataOut, 0, LenOut);
		SWA = buf[2 + LenOut];
		SWB = buf[2 + LenOut + 1];
	}
}
