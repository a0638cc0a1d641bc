package com.solralio.vim.api.device_requests.input;


public class InputRequestAbortedData {
    private final String ecrId;
    private final String terminalId;

    private InputRequestAbortedData(Builder b) {
        ecrId = b.ecrId;
        terminalId = b.terminalId;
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

        public InputRequestAbortedData build() {
            return new InputRequestAbortedData(this);
        }
    }
}
