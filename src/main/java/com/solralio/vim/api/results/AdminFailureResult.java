package com.solralio.vim.api.results;


public class AdminFailureResult {

    private AdminFailureResult(Builder b) {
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

        public AdminFailureResult build() {
            return new AdminFailureResult(this);
        }
    }
}
