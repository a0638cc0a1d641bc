package com.belvinia.paymentDk.CPOSWallet;

import com.belvinia.androidlib.Providers.PreferencesProvider;

/**
 * CPOSWalletProvider exposes the CPOS Wallet settings stored in preferences
 */

public class CPOSWalletProvider extends PreferencesProvider {
  public static final String PREFERENCES_NAME = "com_belvinia_paymentDk_CPOSWallet_CPOSWalletProvider_Config"; // Identifies preferences used for CPOS Wallet Service

  @Override
  public boolean onCreate() {
    // The same preferences name is read by Initialize and cleared by CPOSWalletService.resetData,
    // so all three refer to one settings store.
    mPreferenceName = PREFERENCES_NAME;
    return true;
  }
}
