/*
 * Static native bindings, loaded from the Android library, for an OpenSSL connection and a PIN
 * pad. They cover connect, send, receive and disconnect, PIN entry under fixed, AES or DUKPT keys,
 * data encryption, MAC and PAN encryption, key and certificate loading, random bytes and NV RAM
 * access. Status comes back as an int, and output goes into caller-supplied arrays. The one
 * Java-bodied method packs a PUBLIC_KEY into a flat byte array before handing it to the private
 * native overload.
 */
package vpos.apipackage;

public class PinPad {
	static{
		System.loadLibrary("Android");
	}
	public static native int Lib_OpensslConnect(byte byFlag, int ip, byte[] szDomain);
	public static native int Lib_OpensslSend(byte[] pszBuf, int nLen);
	public static native int Lib_OpensslRecv(byte[] pszBuf, int[] pnLen, int uiTimeout, int nFlag);
	public static native int Lib_OpensslDisConnect();
	public static native int Lib_PciGetPinFixK(byte byKeyType, byte byKeyNo, byte byMode, byte byKeyIdx, byte[] pucPan, byte ucPinLen, byte[] pucPin);
	public static native int Lib_PciGetPin(byte byKeyType, byte byKeyNo, byte byMode, byte byKeyIdx, byte[] pucPan, byte ucPinLen, byte[] pucPin, byte nTimeOutMS, byte[] pnPinLen);
	public static native int Lib_PciGetPinAes(byte byKeyType, byte byKeyNo, byte byMode, byte byKeyIdx, byte[] pucPan, byte ucPinLen, byte[] pucPin);
	public static native int Lib_PciGetPinDukpt(byte byKeyType, byte byKeyNo, byte byMode, byte byKeyIdx, byte[] pucPan, byte ucPinLen, byte[] pucPin, byte[] pucKsn);
	public static native int Lib_PciGetEncDataDukpt(byte byKeyType, byte byKeyNo, int nEncMethord, byte[] pszDataIn, byte[] pszKsn, int[] nDataInLen, byte[] pszDataOut);
	public static native int Lib_PciGetMacDukpt(byte byKeyType, byte byKeyNo, byte byMode, byte[] pDataIn, byte[] pszKsn, byte[] pMac);
	public static native int Lib_PciGetEncPAN(byte byKeyType, byte byKeyNo, byte byMode, byte[] pszDataIn, byte[] pszDataOut);
	public static native int Lib_PciOfflinePlainPin(byte byKeyType, byte byKeyNo, byte ucPinLenMin, byte ucPinLenMax, byte nTimeOutMS, byte[] pnPinLen);
	public static native int Lib_EnterLoad();
	public static native int Lib_LoadEncryptWorkKeyPinPad(byte byInKeyType, byte byKeyIdx, byte byOutKeyType, byte byOutKeyIdx, byte[] pHexEncKey, byte[] pHexEncChkCode);
	public static native int Lib_LoadKeyPinPad(byte byInKeyType, byte byKeyIdx, byte byOutKeyType, byte byOutKeyIdx, byte[] pszPlainKey);
	public static native int Lib_LoadDukptKey(byte byKeyType, byte byKeyIdx, byte ucLen, byte[] pszKey, byte[] pszKsn);
	public static native int Lib_GenerateMAC(byte byKeyType, byte byKeyLen, byte byMode, byte[] pszIV, byte[] pMAC);
	public static native int Lib_LoadTLSCert(byte byNo, byte byCaIdx, int nTotalLen, byte[] pszCert);
	public static native int Lib_GetRand(byte[] pszRand);
	public static native int Lib_WriteNVRam(byte[] pszBuf);
	public static native int Lib_ReadNVRam(byte[] pszBuf);
	/**
	 * Private native form that takes the packed key bytes; callers reach it only through the
	 * public overload below, which takes a PUBLIC_KEY.
	 */
	private static native int Lib_PciOfflineEncPin(byte byKeyType, byte byKeyNo, byte ucPinLenMin, byte ucPinLenMax, byte[] pszKey, byte nTimeOutMS, byte[] pnPinLen);
	
	/**
	 * Offline enciphered PIN entry with an RSA public key.
	 * The key is packed as: modulus length (1 byte), modulus (248 bytes),
	 * exponent length (1 byte), exponent (3 bytes).
	 */
    public static int Lib_PciOfflineEncPin(byte byKeyType, byte byKeyNo, byte ucPinLenMin, byte ucPinLenMax, PUBLIC_KEY punKey, byte nTimeOutMS, byte[] pnPinLen)
    {
        // The offsets are: length at 0, modulus at 1 to 248, exponent length at 249, and exponent
        // at 250 to 252, giving 253 bytes in all.
        byte[] byKey = new byte[253];
		// Only the low byte of ModulLen is kept. A value clamped by PUBLIC_KEY's constructor is at
		// most 248, which fits one unsigned byte.
		byKey[0] = (byte)punKey.ModulLen;
		// All 248 bytes are copied whatever ModulLen is, so Modul must hold at least 248 bytes.
		// The unused tail is zeros when the key came from PUBLIC_KEY's constructors.
		System.arraycopy(punKey.Modul, 0, byKey, 1, 248);
		byKey[249] = punKey.ExponentLen;
		System.arraycopy(punKey.Exponent, 0, byKey, 250, 3);
        // The byte[] key argument selects the private native overload rather than this method.
        return PinPad.Lib_PciOfflineEncPin(byKeyType, byKeyNo, ucPinLenMin, ucPinLenMax, byKey, nTimeOutMS, pnPinLen);
    }
}
