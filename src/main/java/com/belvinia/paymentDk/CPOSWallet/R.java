package com.belvinia.paymentDk.CPOSWallet;

public final class R {
    private R() {}

    public static final class string {
        private string() {}

        public static final int CPOSWallet_service_not_initialized = 0x7f110619;
        public static final int Field_CPOSWallet_userName = 0x7f11061a;
        public static final int Field_CPOSWallet_password = 0x7f11061b;
        public static final int Field_CPOSWallet_serviceUrl = 0x7f11061c;
        public static final int authorization_error = 2131821226;
    }
}
