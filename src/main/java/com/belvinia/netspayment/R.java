package com.belvinia.netspayment;

public final class R {
    private R() {
    }

    public static final class string {
        private string() {
        }
        public static final int app_name = 2131821212;
        public static final int product_id = 2131821946;
        public static final int vendor_id = 2131822191;
        public static final int com_port = 2131821311;
        public static final int baud_rate = 2131821232;
        public static final int connection_protocol = 2131821314;
        public static final int CanceledByUser = 2131820548;
        public static final int Msg_Nets_Busy = 2131820696;
        public static final int Timeout = 2131821024;
        public static final int Msg_InitializingFailed = 2131820687;
        public static final int authorization_error = 2131821226;
        public static final int Msg_Nets_Initializing = 2131820697;
        public static final int Msg_Nets_InitializingFailed = 2131820698;

    }

    public static final class raw {
        private raw() {
        }
        public static final int pinpad_connection = 2131755024;
        public static final int nets_pinpad_connection = 2131755021;

    }
}
