package com.solralio.vim.api.results;


public class AccountSelectionResult {

    private AccountSelectionResult(Builder b) {
    }

    public String getEcrId() {
        return null;
    }

    public Void getTerminalId() {
        return null;
    }

    public static final class Builder {

        public AccountSelectionResult build() {
            return new AccountSelectionResult(this);
        }
    }
}
