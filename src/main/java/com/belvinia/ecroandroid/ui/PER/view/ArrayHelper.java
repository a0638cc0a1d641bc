package com.belvinia.ecroandroid.ui.PER.view;

/**
 * Lookup of a value in the entry arrays of the configuration spinners.
 */
class ArrayHelper {
	/**
	 * Returns the index of the first entry equal to value, or -1 when there is none.
	 */
	static <T> int indexOf(T[] array, T value) {
		if (array == null)
			return -1;
		for (int i = 0; i < array.length; i++) {
			if (array[i] == null ? value == null : array[i].equals(value))
				return i;
		}
		return -1;
	}
}
