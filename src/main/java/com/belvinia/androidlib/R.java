package com.belvinia.androidlib;

public final class R {
    private R() {
    }

    public static final class id {
        private id() {
        }

        public static final int btn_cancel = 2131296488;
        public static final int btn_ok = 2131296493;
        public static final int imageViewQr = 2131296733;
        public static final int linearLayout = 2131296770;
    }

    public static final class layout {
        private layout() {
        }

        public static final int activity_qr = 2131492901;
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 2131821212;
        public static final int button_cancel = 2131821244;
        public static final int button_ok = 2131821247;
        public static final int qr_code = 2131821965;
    }
}
