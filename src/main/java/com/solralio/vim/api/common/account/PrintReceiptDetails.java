package com.solralio.vim.api.common.account;


public class PrintReceiptDetails {

    private PrintReceiptDetails(Builder b) {
    }

    public static final class Builder {

        public PrintReceiptDetails build() {
            return new PrintReceiptDetails(this);
        }
    }
}
