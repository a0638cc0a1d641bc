package com.solralio.vim.api.results;

import com.solralio.vim.api.common.FailureErrorType;
import com.solralio.vim.api.common.ReconciliationType;

public class ReconciliationFailureResult {
    private final String additionalReason;
    private final String ecrId;
    private final FailureErrorType error;
    private final ReconciliationType reconciliationType;
    private final String serviceId;
    private final String terminalId;

    private ReconciliationFailureResult(Builder b) {
        additionalReason = b.additionalReason;
        ecrId = b.ecrId;
        error = b.error;
        reconciliationType = b.reconciliationType;
        serviceId = b.serviceId;
        terminalId = b.terminalId;
    }

    public String getAdditionalReason() {
        return additionalReason;
    }

    public String getEcrId() {
        return ecrId;
    }

    public FailureErrorType getError() {
        return error;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public static final class Builder {
        private String additionalReason;
        private String ecrId;
        private FailureErrorType error;
        private ReconciliationType reconciliationType;
        private String serviceId;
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

        public Builder reconciliationType(ReconciliationType reconciliationType) {
            this.reconciliationType = reconciliationType;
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

        public ReconciliationFailureResult build() {
            return new ReconciliationFailureResult(this);
        }
    }
}
