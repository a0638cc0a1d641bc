package com.belvinia.paymentDk.CPOSWallet.WalletServices;

/**
 * The wallet service classes' conversions, those of the SOAP library.
 */
public class Helper extends com.obrinia.exksoap2.util.Helper {
}
