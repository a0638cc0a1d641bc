package com.belvinia.androidlib.CommonFunctions;

public class Format {

	/**
	 * Func formats text by width, breaking long lines into chunks of the given width.
	 *
	 * @param query - text to process
	 * @param width - width of text string
	 * @return - formatted string ready to be printed
	 */
	public static String FormatTextByWidth(String query, int width) {
		//regex that splits after every "width" characters
		String pattern = String.format("(?<=\\G.{%d})", width);
		StringBuilder collector = new StringBuilder(); //use this to build up our return value
		String[] rows = query.split("\n"); //split input along its line breaks
		for (String row : rows) { //process each row individually
			//collapse any double-spaces into single spaces
			while (row.length() > width && row.contains("  ")) {
				// Pairs of spaces collapse one at a time, and only while the row is still wider
				// than width, so rows that already fit keep their spacing.
				row = row.replaceFirst(" {2}", " ");
			}
			// convert double asterisk to single asterisk
			while (row.length() > width && row.contains("**")) {
				row = row.replaceFirst("\\*\\*", "*");
			}
			//split along pattern
			String[] words = row.split(pattern);
			//add each word
			for (String word : words) {
				// Each chunk holds at most width characters; e.g. width 3 turns "abcdefg" into
				// "abc", "def", "g", each on its own line.
				collector.append(word).append('\n');
			}
		}
		return collector.toString();
	}
}
