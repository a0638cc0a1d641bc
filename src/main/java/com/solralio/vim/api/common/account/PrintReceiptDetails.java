package com.solralio.vim.api.common.account;

import com.solralio.vim.api.common.TransactionId;

public class PrintReceiptDetails {
    private final TransactionId ecrTransactionId;
    private final TransactionId terminalTransactionId;

    private PrintReceiptDetails(Builder b) {
        ecrTransactionId = b.ecrTransactionId;
        terminalTransactionId = b.terminalTransactionId;
    }

    public static final class Builder {
        private TransactionId ecrTransactionId;
        private TransactionId terminalTransactionId;

        public Builder ecrTransactionId(TransactionId ecrTransactionId) {
            this.ecrTransactionId = ecrTransactionId;
            return this;
        }

        public Builder terminalTransactionId(TransactionId terminalTransactionId) {
            this.terminalTransactionId = terminalTransactionId;
            return this;
        }

        public PrintReceiptDetails build() {
            return new PrintReceiptDetails(this);
        }
    }
}
