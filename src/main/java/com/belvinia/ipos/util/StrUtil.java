/*
 * Null-safe emptiness check: null and zero-length text both count as empty.
 */
package com.belvinia.ipos.util;

public final class StrUtil {
	public static boolean isEmpty(CharSequence str) {
		return str == null || str.length() == 0;
	}
}
