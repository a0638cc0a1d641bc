package com.belvinia.verifonepayment;

public final class R {
    private R() {
    }

    public static final class raw {
        public static final int solralio_pinpad_connection = 2131755029;
        private raw() {
        }
    }

    public static final class string {
        public static final int Msg_PayPoint_Initializing = 2131820702;
        public static final int CanceledByUser = 2131820548;
        public static final int Timeout = 2131821024;
        public static final int authorization_error = 2131821226;
        public static final int baud_rate = 2131821232;
        public static final int connection_protocol = 2131821314;
        public static final int product_id = 2131821946;
        public static final int vendor_id = 2131822191;
        public static final int error_package_info = 2131821436;
        public static final int error_pim_init = 2131821445;
        public static final int protocol_name_pim = 2131821954;
        public static final int pim_result_event = 2131821794;
        public static final int error_writing_result = 2131821455;
        public static final int error_writing_settings = 2131821456;
        public static final int error_pim_close = 2131821444;
        public static final int Msg_PayPoint_Initializing_Failed = 2131820703;
        public static final int com_port = 2131821311;
        public static final int error_pim_start_trans = 2131821448;
        public static final int error_pim_status_event = 2131821449;
        public static final int error_vim_init = 2131821454;
        public static final int protocol_name_vim = 2131821957;
        public static final int error_pim_start_print = 2131821447;
        public static final int Msg_PayPoint_Busy = 2131820701;
        public static final int pim_status_event = 2131821795;
        public static final int protocol_name_t650p = 2131821956;
        public static final int error_pim_start_admin = 2131821446;

        private string() {
        }
    }
}
