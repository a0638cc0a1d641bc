package com.belvinia.android.usbserial;

public final class R {
    private R() {}
}
