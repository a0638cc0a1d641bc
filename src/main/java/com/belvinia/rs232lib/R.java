package com.belvinia.rs232lib;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int app_name = 2131821212;

        private string() {
        }
    }
}
