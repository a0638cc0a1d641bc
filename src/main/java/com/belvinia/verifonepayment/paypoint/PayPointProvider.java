/*
 * Content provider whose onCreate points the inherited preference name at PREFERENCES_NAME, the
 * same name Initialize opens, and reports success.
 */
package com.belvinia.verifonepayment.paypoint;

import com.belvinia.androidlib.Providers.PreferencesProvider;

public class PayPointProvider extends PreferencesProvider {

    public static final String PREFERENCES_NAME = "com_belvinia_verifonepayment_provider_config";

    @Override
    public boolean onCreate() {
        mPreferenceName = PREFERENCES_NAME;
        return true;
    }
}
