/*
 * Declares JNI entry points implemented in a native library that the static initializer loads; the
 * read and write calls take an integer handle.
 */
package com.welvania;

import java.io.FileDescriptor;

public class welvania {
	public static native FileDescriptor _open();
	public static native void _close(int fd);
	public static native int _getHandle();
	public static native int _write(int handle,byte[] writebuf);
	public static native int _read(int handle,byte[] readbuf, int readbuf_size);
	public static native int _version();
	
	static {
		System.loadLibrary("");
	}
}
