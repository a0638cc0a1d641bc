package com.solralio.vim.api.results;

import com.solralio.vim.api.common.FailureErrorType;

public class BalanceInquiryFailureResult {
    private final String additionalReason;
    private final String ecrId;
    private final FailureErrorType error;
    private final String terminalId;

    private BalanceInquiryFailureResult(Builder b) {
        additionalReason = b.additionalReason;
        ecrId = b.ecrId;
        error = b.error;
        terminalId = b.terminalId;
    }

    public String getEcrId() {
        return ecrId;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public static final class Builder {
        private String additionalReason;
        private String ecrId;
        private FailureErrorType error;
        private String terminalId;

        public Builder additionalReason(String additionalReason) {
            this.additionalReason = additionalReason;
            return this;
        }

        public Builder ecrId(String ecrId) {
            this.ecrId = ecrId;
            return this;
        }

        public Builder error(FailureErrorType error) {
            this.error = error;
            return this;
        }

        public Builder terminalId(String terminalId) {
            this.terminalId = terminalId;
            return this;
        }

        public BalanceInquiryFailureResult build() {
            return new BalanceInquiryFailureResult(this);
        }
    }
}
