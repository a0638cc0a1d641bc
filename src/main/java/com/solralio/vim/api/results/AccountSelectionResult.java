package com.solralio.vim.api.results;

import com.solralio.vim.api.common.account.AccountId;

public class AccountSelectionResult {
    private final AccountId accountId;
    private final String ecrId;
    private final String terminalId;

    private AccountSelectionResult(Builder b) {
        accountId = b.accountId;
        ecrId = b.ecrId;
        terminalId = b.terminalId;
    }

    public String getEcrId() {
        return ecrId;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public static final class Builder {
        private AccountId accountId;
        private String ecrId;
        private String terminalId;

        public Builder accountId(AccountId accountId) {
            this.accountId = accountId;
            return this;
        }

        public Builder ecrId(String ecrId) {
            this.ecrId = ecrId;
            return this;
        }

        public Builder terminalId(String terminalId) {
            this.terminalId = terminalId;
            return this;
        }

        public AccountSelectionResult build() {
            return new AccountSelectionResult(this);
        }
    }
}
