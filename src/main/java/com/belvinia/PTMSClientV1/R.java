package com.belvinia.PTMSClientV1;

public final class R {
    private R() {
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 2131821212;
        public static final int cancel = 2131821256;
        public static final int ok = 2131821719;
        public static final int scan_qr_code = 2131822070;

    }

    public static final class raw {
        private raw() {
        }

        public static final int provider_map_ptms = 2131755026;
    }

    public static final class layout {
        private layout() {
        }

        public static final int user_entry_dialog = 2131493083;
    }

    public static final class id {
        private id() {
        }

        public static final int button_cancel = 2131296496;
        public static final int button_ok = 2131296499;
        public static final int user_input = 2131297247;
    }
}
