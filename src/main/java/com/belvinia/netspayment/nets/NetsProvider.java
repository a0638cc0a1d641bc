/*
 * Content provider that points its inherited preference store at the name NetsService.resetData
 * clears.
 */
package com.belvinia.netspayment.nets;

import com.belvinia.androidlib.Providers.PreferencesProvider;

public class NetsProvider extends PreferencesProvider {
    public final static String PREFERENCES_NAME = "com_belvinia_netspayment_netsprovider_Config";
    @Override
    public boolean onCreate() {
        mPreferenceName = PREFERENCES_NAME;
        return true;
    }
}
