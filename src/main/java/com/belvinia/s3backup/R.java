package com.belvinia.s3backup;

public final class R {
    private R() {}
}
