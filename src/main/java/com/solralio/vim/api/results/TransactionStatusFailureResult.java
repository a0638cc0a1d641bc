package com.solralio.vim.api.results;


public class TransactionStatusFailureResult {

    private TransactionStatusFailureResult(Builder b) {
    }

    public String getAdditionalReason() {
        return null;
    }

    public String getEcrId() {
        return null;
    }

    public Void getError() {
        return null;
    }

    public Void getTerminalId() {
        return null;
    }

    public static final class Builder {

        public TransactionStatusFailureResult build() {
            return new TransactionStatusFailureResult(this);
        }
    }
}
