package com.solralio.vim.api.common.receipt;


public class ReceiptContent {

    private ReceiptContent(Builder b) {
    }

    public Void getFormat() {
        return null;
    }

    public Void getText() {
        return null;
    }

    public static final class Builder {

        public ReceiptContent build() {
            return new ReceiptContent(this);
        }
    }
}
