package com.solralio.vim.api.results;


public class BalanceInquiryFailureResult {

    private BalanceInquiryFailureResult(Builder b) {
    }

    public String getEcrId() {
        return null;
    }

    public Void getTerminalId() {
        return null;
    }

    public static final class Builder {

        public BalanceInquiryFailureResult build() {
            return new BalanceInquiryFailureResult(this);
        }
    }
}
