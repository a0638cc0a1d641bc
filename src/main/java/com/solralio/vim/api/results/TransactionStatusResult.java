package com.solralio.vim.api.results;

import com.solralio.vim.api.common.TransactionStatusType;

public class TransactionStatusResult {
    private final String ecrId;
    private final String serviceId;
    private final String terminalId;
    private final TransactionFailureResult transactionFailure;
    private final TransactionResult transactionResult;
    private final TransactionStatusType transactionStatusType;

    private TransactionStatusResult(Builder b) {
        ecrId = b.ecrId;
        serviceId = b.serviceId;
        terminalId = b.terminalId;
        transactionFailure = b.transactionFailure;
        transactionResult = b.transactionResult;
        transactionStatusType = b.transactionStatusType;
    }

    public String getEcrId() {
        return ecrId;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public TransactionFailureResult getTransactionFailureResult() {
        return transactionFailure;
    }

    public TransactionResult getTransactionResult() {
        return transactionResult;
    }

    public boolean isTransactionSuccess() {
        return transactionResult != null;
    }

    public static final class Builder {
        private String ecrId;
        private String serviceId;
        private String terminalId;
        private TransactionFailureResult transactionFailure;
        private TransactionResult transactionResult;
        private TransactionStatusType transactionStatusType;

        public Builder ecrId(String ecrId) {
            this.ecrId = ecrId;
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

        public Builder transactionFailure(TransactionFailureResult transactionFailure) {
            this.transactionFailure = transactionFailure;
            return this;
        }

        public Builder transactionResult(TransactionResult transactionResult) {
            this.transactionResult = transactionResult;
            return this;
        }

        public Builder transactionStatusType(TransactionStatusType transactionStatusType) {
            this.transactionStatusType = transactionStatusType;
            return this;
        }

        public TransactionStatusResult build() {
            return new TransactionStatusResult(this);
        }
    }
}
