package com.solralio.vim.api.results;

import com.solralio.vim.api.common.FailureErrorType;
import com.solralio.vim.api.common.TransactionId;

public class CardInfoFailureResult {
    private final String additionalReason;
    private final String ecrId;
    private final TransactionId ecrTransactionId;
    private final FailureErrorType error;
    private final String serviceId;
    private final String terminalId;
    private final TransactionId terminalTransactionId;

    private CardInfoFailureResult(Builder b) {
        additionalReason = b.additionalReason;
        ecrId = b.ecrId;
        ecrTransactionId = b.ecrTransactionId;
        error = b.error;
        serviceId = b.serviceId;
        terminalId = b.terminalId;
        terminalTransactionId = b.terminalTransactionId;
    }

    public String getEcrId() {
        return ecrId;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public static final class Builder {
        private String additionalReason;
        private String ecrId;
        private TransactionId ecrTransactionId;
        private FailureErrorType error;
        private String serviceId;
        private String terminalId;
        private TransactionId terminalTransactionId;

        public Builder additionalReason(String additionalReason) {
            this.additionalReason = additionalReason;
            return this;
        }

        public Builder ecrId(String ecrId) {
            this.ecrId = ecrId;
            return this;
        }

        public Builder ecrTransactionId(TransactionId ecrTransactionId) {
            this.ecrTransactionId = ecrTransactionId;
            return this;
        }

        public Builder error(FailureErrorType error) {
            this.error = error;
            return this;
        }

        public Builder serviceId(String serviceId) {
            this.serviceId = serviceId;
            return this;
        }

        public Builder terminalId(String terminalId) {
            this.terminalId = terminalId;
            return this;
        }

        public Builder terminalTransactionId(TransactionId terminalTransactionId) {
            this.terminalTransactionId = terminalTransactionId;
            return this;
        }

        public CardInfoFailureResult build() {
            return new CardInfoFailureResult(this);
        }
    }
}
