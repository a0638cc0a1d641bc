package com.belvinia.flatpay;

/**
 * Resource ids of the FlatPay module: the app's ids where the app names the same string, the others
 * from a free part of the string range.
 */
public final class R {
    private R() {
    }

    public static final class string {
        public static final int Msg_Busy = 2131820671;
        public static final int Msg_Initializing_Failed = 2131820688;
        public static final int Msg_Transaction_Failed = 2131820720;
        public static final int amount = 2131821207;
        public static final int app_name = 2131821212;
        public static final int approved = 2131824128;
        public static final int auth_code = 2131824129;
        public static final int authorisation_id = 2131824130;
        public static final int authorized = 2131824131;
        public static final int cancelled = 2131824132;
        public static final int cardholder_copy = 2131824133;
        public static final int cardholder_sign = 2131824134;
        public static final int cashback_amount = 2131824135;
        public static final int cashback_count = 2131824136;
        public static final int completion_amount = 2131824137;
        public static final int completion_count = 2131824138;
        public static final int gratuity_amount = 2131824139;
        public static final int gratuity_count = 2131824140;
        public static final int keep_receipts = 2131824141;
        public static final int merchant_copy = 2131824142;
        public static final int pin_verified = 2131824143;
        public static final int purchase = 2131821964;
        public static final int receipt_number = 2131821991;
        public static final int refund = 2131822003;
        public static final int refund_amount = 2131824144;
        public static final int refund_count = 2131824145;
        public static final int response_code = 2131824146;
        public static final int sale_amount = 2131824147;
        public static final int sale_count = 2131824148;
        public static final int terminal_id = 2131824149;
        public static final int total = 2131822163;
        public static final int total_amount = 2131824150;
        public static final int total_count = 2131824151;
        public static final int uti = 2131824152;

        private string() {
        }
    }
}
