package com.solralio.vim.api.results;


public class AccountSelectionFailureResult {

    private AccountSelectionFailureResult(Builder b) {
    }

    public String getEcrId() {
        return null;
    }

    public Void getTerminalId() {
        return null;
    }

    public static final class Builder {

        public AccountSelectionFailureResult build() {
            return new AccountSelectionFailureResult(this);
        }
    }
}
