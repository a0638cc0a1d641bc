/*
 * Cuts from the last dot onward: "a.tar.gz" becomes "a.tar", and null becomes "".
 */
package com.belvinia.androidlib.files;

public class FileExtensions {
	
	public static String stripExtension (String s) {
		if (s == null) 
			return "";
		int pos = s.lastIndexOf('.');
		if (pos != -1)
			s = s.substring(0, pos);
		return s;
	}
}
