/*
 * Holds one smart-card command as a 4-byte header, a data length Lc, the data and an expected
 * response length Le. orderToApdu parses a raw command into another instance, and getBytes packs
 * the fields back out with two-byte big-endian lengths.
 */
package vpos.apipackage;

public class APDU_SEND {
	public byte[] Command;
	public short Lc;
	public byte[] DataIn = null;
	public short Le;

	public APDU_SEND(byte[] command, short nLc, byte[] dataIn, short nLe) {
		Command = command;
		// When dataIn is null, Lc keeps its default of 0 and nLc is ignored.
		if(null != dataIn) {
			if(dataIn.length < nLc) {
				Lc = (short)dataIn.length;
			}else {
				Lc = nLc;
			}
		}
		DataIn = dataIn;
		Le = nLe;
	}
	
	/**
	 * Returns the ISO 7816 case: 1 for header only, 2 for header plus Le, 3 for header, Lc and
	 * data, 4 for all fields, and -1 for any other length. apdu.Command and apdu.DataIn must
	 * already be large enough.
	 */
	public int orderToApdu(byte[] src, APDU_SEND apdu)
	{
		int offset =0;

	    int len = src.length;
	    if (len == 4) {
	            System.arraycopy(src,0,apdu.Command,0,4);
	    		apdu.Lc = 0;
	    		apdu.Le =0;
	            return 1;
	    }


	    if (len == 5) {
	    		System.arraycopy(src,0,apdu.Command,0,4);
			offset =4;
			apdu.Lc = 0;
			apdu.Le = (short)(src[offset] & 0xFF);
	            return 2;
	    }

	    if (len > 5) {
	    		System.arraycopy(src,0,apdu.Command,0,4);
			offset = 4;
	            int c4 = src[offset] & 0xFF;

	            apdu.Lc = (short)c4;

	            if (len == c4+5) {
	            	System.arraycopy(src,5,apdu.DataIn,0,c4);
			    apdu.Le = 0;
	                return 3;
	            }
	            else if (len == c4+5+1) {
	            	System.arraycopy(src,5,apdu.DataIn,0,c4);
			    apdu.Le = (short)(src[apdu.Lc+5] & 0xFF);
	                return 4;
	            }

	    }

	    return -1;

	}
	
	public byte[] getBytes() {
		byte[] buf = new byte[4 + 2 + Lc + 2];
		System.arraycopy(Command, 0, buf, 0, 4);
		if(Lc > 0 && null != DataIn) System.arraycopy(DataIn, 0, buf, 4+2, Lc);
		else{Lc = 0;}
		// Example: Lc 300 is written as bytes 1 and 44.
		buf[4] = (byte)(Lc/256);
		buf[5] = (byte)(Lc%256);
		buf[4+2+Lc] = (byte)(Le/256);
		buf[4+2+Lc + 1] = (byte)(Le%256);
		return buf;
	}
}
