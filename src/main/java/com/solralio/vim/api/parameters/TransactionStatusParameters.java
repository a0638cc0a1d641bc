package com.solralio.vim.api.parameters;

import com.solralio.vim.api.common.TransactionStatusType;

public class TransactionStatusParameters {
    private final String ecrId;
    private final String referenceServiceId;
    private final TransactionStatusType transactionStatusType;

    private TransactionStatusParameters(Builder b) {
        ecrId = b.ecrId;
        referenceServiceId = b.referenceServiceId;
        transactionStatusType = b.transactionStatusType;
    }

    public String getEcrId() {
        return ecrId;
    }

    public String getReferenceServiceId() {
        return referenceServiceId;
    }

    public TransactionStatusType getTransactionStatusType() {
        return transactionStatusType;
    }

    public static final class Builder {
        private String ecrId;
        private String referenceServiceId;
        private TransactionStatusType transactionStatusType;

        public Builder ecrId(String ecrId) {
            this.ecrId = ecrId;
            return this;
        }

        public Builder referenceServiceId(String referenceServiceId) {
            this.referenceServiceId = referenceServiceId;
            return this;
        }

        public Builder transactionStatusType(TransactionStatusType transactionStatusType) {
            this.transactionStatusType = transactionStatusType;
            return this;
        }

        public TransactionStatusParameters build() {
            return new TransactionStatusParameters(this);
        }
    }
}
