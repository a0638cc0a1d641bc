/*
 * For the windows-1256 and windows-1255 encodings, rewrites strings for display: ReverseRtlWords
 * reverses each run of right-to-left characters in place, and ForceLtrCharSequence inserts
 * left-to-right marks. Any other encoding gets its input back unchanged.
 */
package com.belvinia.androidlib.text;

public class TextConverter {

	public static String ReverseRtlWords(String line, String mEncoding) {
		if (mEncoding.equals("windows-1256") || mEncoding.equals("windows-1255")) {
			// phrase “لا“ has a lot of phases
			String lootabcactor = (Character.toString('\u0644')) + (Character.toString('\u0627'));
			int firstphasespace = 0;
			String actualspace = "";
			String Reversedline = "";
			int lastleftindex = 0;
			for (int i = 0; i < line.length(); ) {
				int cp = line.codePointAt(i);
				// The Arabic and Hebrew code point ranges count as right-to-left, and under
				// windows-1255 the double and single quotes do too.
				if ((0x0600 <= cp && cp <= 0x06E0) || (0x0591 <= cp && cp <= 0x05F4 || ((mEncoding.equals("windows-1255")) && (cp == 0x0022 || cp == 0x0027)))) {
					// right to left word's
					Reversedline = Reversedline.substring(0, lastleftindex) + Character.toString(line.charAt(i)) + Reversedline.substring(lastleftindex);
				} else {
					Reversedline = Reversedline + new String(Character.toChars(cp));
					lastleftindex = Reversedline.length();
				}
				i += Character.charCount(cp);
			}
			// Counts occurrences of the two-character lootabcactor sequence and keeps the index
			// just after the last double space; one extra space per occurrence goes there, but
			// only when both were found.
			if (mEncoding.equals("windows-1256") && Reversedline.length() > 1) {
				for (int i = 0; i < Reversedline.length() - 1; i++) {
					if (Reversedline.substring(i, i + 2).equals(lootabcactor)) {
						actualspace += " ";
					}
					if (Reversedline.substring(i, i + 2).equals("  ")) {
						firstphasespace = i + 1;
					}
				}
				if (actualspace.length() > 0 && firstphasespace > 0) {
					return Reversedline.substring(0, firstphasespace) + actualspace + Reversedline.substring(firstphasespace);
				} else {
					return Reversedline;
				}
			} else {
				return Reversedline;
			}
		} else {
			return line;
		}
	}

	public static String ForceLtrCharSequence(String value, String mSystemEncoding) {
		if (value != null && value.length() > 0 && ((mSystemEncoding.equals("windows-1256")) || (mSystemEncoding.equals("windows-1255")))) {
			char firstChar = '\u200e';
			// Adds U+200E (left-to-right mark) at the start and after every space, so "a b"
			// becomes LRM, "a ", LRM, "b".
			value = Character.toString(firstChar) + value.replaceAll(" ", " " + Character.toString(firstChar));
		}
		return value;
	}
}
