/*
 * Native bindings, loaded from the Android library, for a contactless reader. They cover open and
 * close, card detection into data, SAK and length buffers, raw command exchange, and M1, T1T, T2T,
 * Felica and 15693 block reads and writes. Each call returns an int status from native code, and
 * the output arrays are filled by the library, so callers must allocate them first.
 */
package vpos.apipackage;

public class Picc {
	static{
		System.loadLibrary("Android");
	}
	public static native int Lib_PiccOpen();
	public static native int Lib_PiccClose();
	public static native int Lib_PiccCheck(byte ucMode, byte[] pbyDataOut, byte[] pbySAK, byte[] psLen);
	public static native int Lib_PiccCheckEmv(byte ucMode, byte[] pbyDataOut, byte[] pbySAK, byte[] psLen);
	public static native int Lib_PiccCommand(byte[] pbyDataIn, byte[] pbyDataOut);
	public static native int Lib_PiccM1ReadBlock(byte byBlock, byte[] pbyData);
	public static native int Lib_PiccM1WriteBlock(byte byBlock, byte[] pbyData);
	/**
	 * Takes a mode code, the target block, a key buffer and a second buffer pbySND alongside the
	 * M1 block read and write calls.
	 */
	public static native int Lib_PiccM1Authority(byte ucModeCode, byte byBlock, byte[] pbyKey, byte[] pbySND);
	public static native int Lib_PiccInitT2TState();
	public static native int Lib_PiccGetT2TState(byte[] pbyState);
	public static native int Lib_PiccReadT2T(byte[] dataIn, byte[] dataOut);
	public static native int Lib_PiccWriteT2T(byte byBlock, byte[] pbyData);
	/**
	 * The T2T and Felica groups each pair an init call with a state getter next to their read and
	 * write calls.
	 */
	public static native int Lib_PiccInitFelicaState();
	public static native int Lib_PiccReadFelica(byte[] dataIn, byte[] dataOut);
	public static native int Lib_PiccWriteFelica(byte byBlockCount, byte[] dataIn);
	public static native int Lib_PiccGetFelicaState(byte[] dataOut);
	public static native int Lib_PiccReadT1T(byte byBlock, byte[] pbyData, byte[] dataIn);
	public static native int Lib_PiccWriteT1T(byte byCmd, byte byBlock, byte[] pbyDataIn, byte[] pbyIdm, byte[] pbyDataOut);
	public static native int Lib_PiccRead15693(byte byBlock, byte[] pbyData, byte[] dataIn);
	public static native int Lib_PiccWrite15693(byte byBlock, byte byCount, byte[] pbyData);
}
