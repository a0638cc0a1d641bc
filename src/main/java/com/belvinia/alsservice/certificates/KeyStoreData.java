package com.belvinia.alsservice.certificates;

public class KeyStoreData {
	// PKCS#12 key store
	private static byte[] keyStoreBytes = new byte[] { 0 };
	
	// PKCS#12 key store
	public static byte[] backupKeyStoreBytes = new byte[] { 0 };

	public static byte[] getKeyStoreBytes() {
		// Returns the shared array itself, so caller writes change it.
		return keyStoreBytes;
	}
}
