package com.solralio.vim.api.results;


public class BalanceInquiryResult {

    private BalanceInquiryResult(Builder b) {
    }

    public String getEcrId() {
        return null;
    }

    public Void getTerminalId() {
        return null;
    }

    public static final class Builder {

        public BalanceInquiryResult build() {
            return new BalanceInquiryResult(this);
        }
    }
}
