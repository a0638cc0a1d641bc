/*
 * Preferences provider that, on creation, sets the inherited mPreferenceName field to a fixed name
 * and reports success.
 */
package com.belvinia.ecroandroid.Data.ContentProviders;

import com.belvinia.androidlib.Providers.PreferencesProvider;

public class MiniPosProvider extends PreferencesProvider {
    public static final String PREFERENCES_NAME = "com_belvinia_ecroandroid_miniPosProvider_Config";

    @Override
    public boolean onCreate() {
        mPreferenceName = PREFERENCES_NAME;
        return true;
    }
}
