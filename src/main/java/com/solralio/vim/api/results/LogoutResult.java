package com.solralio.vim.api.results;


public class LogoutResult {
    private final String ecrId;
    private final String terminalId;

    private LogoutResult(Builder b) {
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
        private String ecrId;
        private String terminalId;

        public Builder ecrId(String ecrId) {
            this.ecrId = ecrId;
            return this;
        }

        public Builder terminalId(String terminalId) {
            this.terminalId = terminalId;
            return this;
        }

        public LogoutResult build() {
            return new LogoutResult(this);
        }
    }
}
