package com.belvinia.paxpayment;

public final class R {
    private R() {
    }

    public static final class id {
        public static final int customer_id_input = 2131296565;
        public static final int cvv_input = 2131296567;
        public static final int expiry_input = 2131296653;
        public static final int header_text = 2131296698;
        public static final int pan_input = 2131296898;

        private id() {
        }
    }

    public static final class layout {
        public static final int card_params_fragment = 2131492917;

        private layout() {
        }
    }

    public static final class raw {
        public static final int pax_pinpad_connection = 2131755023;

        private raw() {
        }
    }

    public static final class string {
        public static final int CanceledByUser = 2131820548;
        public static final int Msg_Spi_Busy = 2131820712;
        public static final int Msg_Spi_Initializing = 2131820713;
        public static final int Msg_Spi_Initializing_Failed = 2131820714;
        public static final int Timeout = 2131821024;
        public static final int authorization_error = 2131821226;
        public static final int baud_rate = 2131821232;
        public static final int btn_cancel = 2131821239;
        public static final int btn_ok = 2131821243;
        public static final int com_port = 2131821311;
        public static final int connection_protocol = 2131821314;
        public static final int credit_count = 2131821320;
        public static final int error_adytech_init = 2131821426;
        public static final int error_package_info = 2131821436;
        public static final int error_pax_close = 2131821437;
        public static final int error_pax_init = 2131821438;
        public static final int error_pax_start_admin = 2131821439;
        public static final int error_pax_start_print = 2131821440;
        public static final int error_pax_start_trans = 2131821441;
        public static final int error_pax_status_event = 2131821442;
        public static final int error_writing_result = 2131821455;
        public static final int error_writing_settings = 2131821456;
        public static final int line_common = 2131821618;
        public static final int line_credit = 2131821619;
        public static final int line_payments = 2131821620;
        public static final int payments_count = 2131821737;
        public static final int payments_or_credit = 2131821738;
        public static final int payments_or_credit_or_manual = 2131821739;
        public static final int product_id = 2131821946;
        public static final int protocol_name_adytech = 2131821952;
        public static final int protocol_name_ethernet = 2131821953;
        public static final int protocol_name_serial = 2131821955;
        public static final int transaction_amount = 2131822172;
        public static final int vendor_id = 2131822191;

        private string() {
        }
    }
}
