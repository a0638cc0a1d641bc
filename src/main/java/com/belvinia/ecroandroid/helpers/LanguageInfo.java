/*
 * Stores the chosen language id in a private preferences file and turns the stored id into a
 * language string through the language map. Id 1 is used when nothing has been saved yet.
 */
package com.belvinia.ecroandroid.helpers;

import com.belvinia.ecroandroid.ui.ECROLanguageMap;

public class LanguageInfo {

    public static void setLanguage(int ECROLanguageId){
        // apply writes in the background, but the in-memory preferences change at once, so a read
        // right after already sees the new id.
        GlobalContextHelper.getContext().getSharedPreferences(SharedPreferencesLanguageTag, 0).edit()
                .putInt(SharedPreferencesLanguageTag, ECROLanguageId).apply();
    }

    private static int getLanguage(){
        return GlobalContextHelper.getContext().getSharedPreferences(SharedPreferencesLanguageTag, 0)
                .getInt(SharedPreferencesLanguageTag, DefaultLanguageId);
    }

    public static String getLanguageStr(){
        return ECROLanguageMap.getLanguageMap().get(getLanguage());
    }

    static final String SharedPreferencesLanguageTag = "MINIPOS_LANGUAGE_ID";
    static final int DefaultLanguageId = 1;
}
