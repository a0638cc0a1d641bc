/*
 * Holds three footer text lines and returns one by zero-based index.
 */
package com.belvinia.ecroandroid.DataObjects;

public class TextFooter {
	public String line1;
	public String line2;
	public String line3;

	/**
	 * Any index other than 0–2 gives an empty string.
	 */
	public String getLineByIndex(int index) {
		switch (index) {
			case 0: return line1;
			case 1: return line2;
			case 2: return line3;
			default: return "";
		}
	}
}
