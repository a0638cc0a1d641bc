package com.solralio.vim.api.results;


public class TransactionStatusResult {

    private TransactionStatusResult(Builder b) {
    }

    public String getEcrId() {
        return null;
    }

    public Void getTerminalId() {
        return null;
    }

    public TransactionFailureResult getTransactionFailureResult() {
        return null;
    }

    public TransactionResult getTransactionResult() {
        return null;
    }

    public boolean isTransactionSuccess() {
        return false;
    }

    public static final class Builder {

        public TransactionStatusResult build() {
            return new TransactionStatusResult(this);
        }
    }
}
