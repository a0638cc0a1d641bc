/*
 * Lazily builds and caches a language map holding only key 1 mapped to en; later calls return the
 * same instance.
 */
package com.belvinia.ecroandroid.ui;

import android.util.SparseArray;

public class LanguageHolder {
    static SparseArray<String> languages;

    public static SparseArray<String> getLanguages() {
        if (languages != null)
            return languages;
        languages = new SparseArray<String>();
        languages.put(1, "en");

        return languages;
    }
}
