package com.solralio.vim.api.results;


public class AccountOperationSelectionResult {

    private AccountOperationSelectionResult(Builder b) {
    }

    public String getEcrId() {
        return null;
    }

    public Void getTerminalId() {
        return null;
    }

    public static final class Builder {

        public AccountOperationSelectionResult build() {
            return new AccountOperationSelectionResult(this);
        }
    }
}
