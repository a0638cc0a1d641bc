package com.solralio.vim.api.results;


public class ResetContextResult {
    private final String ecrId;
    private final String serviceId;
    private final String terminalId;

    private ResetContextResult(Builder b) {
        ecrId = b.ecrId;
        serviceId = b.serviceId;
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
        private String serviceId;
        private String terminalId;

        public Builder ecrId(String ecrId) {
            this.ecrId = ecrId;
            return this;
        }

        public Builder serviceId(String serviceId) {
            this.serviceId = serviceId;
            return this;
        }

        public Builder terminalId(String terminalId) {
            this.terminalId = terminalId;
            return this;
        }

        public ResetContextResult build() {
            return new ResetContextResult(this);
        }
    }
}
