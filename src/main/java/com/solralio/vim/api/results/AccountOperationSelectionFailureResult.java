package com.solralio.vim.api.results;


public class AccountOperationSelectionFailureResult {

    private AccountOperationSelectionFailureResult(Builder b) {
    }

    public String getEcrId() {
        return null;
    }

    public Void getTerminalId() {
        return null;
    }

    public static final class Builder {

        public AccountOperationSelectionFailureResult build() {
            return new AccountOperationSelectionFailureResult(this);
        }
    }
}
