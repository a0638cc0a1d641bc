package com.solralio.vim.api.events;

import com.solralio.vim.api.common.account.AccountSearchCriteria;
import java.util.Date;

public class AccountSearchEvent {
    private final AccountSearchCriteria accountSearchCriteria;
    private final String ecrId;
    private final String terminalId;
    private final Date timestamp;

    private AccountSearchEvent(Builder b) {
        accountSearchCriteria = b.accountSearchCriteria;
        ecrId = b.ecrId;
        terminalId = b.terminalId;
        timestamp = b.timestamp;
    }

    public String getEcrId() {
        return ecrId;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public static final class Builder {
        private AccountSearchCriteria accountSearchCriteria;
        private String ecrId;
        private String terminalId;
        private Date timestamp;

        public Builder accountSearchCriteria(AccountSearchCriteria accountSearchCriteria) {
            this.accountSearchCriteria = accountSearchCriteria;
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

        public Builder timestamp(Date timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public AccountSearchEvent build() {
            return new AccountSearchEvent(this);
        }
    }
}
