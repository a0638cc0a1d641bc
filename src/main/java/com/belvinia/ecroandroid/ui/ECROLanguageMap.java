/*
 * Lazily built map from integer codes to the language tags "lv" and "en".
 */
package com.belvinia.ecroandroid.ui;

import android.util.SparseArray;

public class ECROLanguageMap {
	static SparseArray<String> mLanguageMap;

	public static SparseArray<String> getLanguageMap() {
		// Built on first call and then reused, so callers share and can modify the same instance.
		if (mLanguageMap == null) {
			mLanguageMap = new SparseArray<String>();
			mLanguageMap.put(1, "lv");
			mLanguageMap.put(2, "en");
		}
		return mLanguageMap;
	}
}
