package com.solralio.vim.api.results;


public class LogoutResult {
    private final String ecrId;

    private LogoutResult(Builder b) {
        ecrId = b.ecrId;
    }

    public String getEcrId() {
        return ecrId;
    }

    public Void getTerminalId() {
        return null;
    }

    public static final class Builder {
        private String ecrId;

        public Builder ecrId(String ecrId) {
            this.ecrId = ecrId;
            return this;
        }

        public LogoutResult build() {
            return new LogoutResult(this);
        }
    }
}
