package com.solralio.vim.api.parameters;

import com.solralio.vim.api.common.ReconciliationType;

public class ReconciliationParameters {
    private final String ecrId;
    private final ReconciliationType reconciliationType;

    private ReconciliationParameters(Builder b) {
        ecrId = b.ecrId;
        reconciliationType = b.reconciliationType;
    }

    public String getEcrId() {
        return ecrId;
    }

    public ReconciliationType getReconciliationType() {
        return reconciliationType;
    }

    public static final class Builder {
        private String ecrId;
        private ReconciliationType reconciliationType;

        public Builder ecrId(String ecrId) {
            this.ecrId = ecrId;
            return this;
        }

        public Builder reconciliationType(ReconciliationType reconciliationType) {
            this.reconciliationType = reconciliationType;
            return this;
        }

        public ReconciliationParameters build() {
            return new ReconciliationParameters(this);
        }
    }
}
