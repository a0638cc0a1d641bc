/*
 * Strips everything from the last dot of a string onward.
 */
package com.belvinia.androidlib.File;

public class PathsAndNames
{

	public static String removeExtension(String s) {

		if (s == null) {
			return "";
		}

		// "a.tar.gz" gives "a.tar", and "dir.v2/file" gives "dir".
		int separatorPos = s.lastIndexOf('.');

		// упс дот нет
		if (separatorPos == -1)
			return s;

		return s.substring(0, separatorPos);
	}
}
