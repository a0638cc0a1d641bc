/*
 * Stores the chosen language id as an int in its own private preferences file. getCurrentLanguage
 * turns that id into a language string through LanguageHolder's list.
 */
package com.belvinia.ecroandroid.helpers;

import android.content.Context;

import com.belvinia.ecroandroid.ui.LanguageHolder;

/**
 * Get user set language.
 */

public class LanguageSettings {
	final static String LANGUAGE_ID_KEY = "MINIPOS_LANGUAGE_ID";
	final static int DEFAULT_LANGUAGE_ID = 1;

  public static String getCurrentLanguage() {
    int lang = getLanguageId();
    // The stored id is passed straight to LanguageHolder.getLanguages().get; when nothing has been
    // set, the id is 1.
    return LanguageHolder.getLanguages().get(lang);
  }

	public static void setLanguageId(int id) {
		ContextHolder.getContext().getSharedPreferences(LANGUAGE_ID_KEY, Context.MODE_PRIVATE).edit()
			.putInt(LANGUAGE_ID_KEY, id).apply();
	}

  private static int getLanguageId() {
	return ContextHolder.getContext().getSharedPreferences(LANGUAGE_ID_KEY, Context.MODE_PRIVATE)
			.getInt(LANGUAGE_ID_KEY, DEFAULT_LANGUAGE_ID);
  }
}
