package com.solralio.vim.api.parameters;

import com.solralio.vim.api.common.TransactionStatusType;

public class TransactionStatusParameters {

    private TransactionStatusParameters(Builder b) {
    }

    public String getEcrId() {
        return null;
    }

    public Void getReferenceServiceId() {
        return null;
    }

    public TransactionStatusType getTransactionStatusType() {
        return null;
    }

    public static final class Builder {

        public TransactionStatusParameters build() {
            return new TransactionStatusParameters(this);
        }
    }
}
