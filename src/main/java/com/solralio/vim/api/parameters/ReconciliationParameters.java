package com.solralio.vim.api.parameters;


public class ReconciliationParameters {

    private ReconciliationParameters(Builder b) {
    }

    public String getEcrId() {
        return null;
    }

    public ReconciliationType getReconciliationType() {
        return null;
    }

    public static final class Builder {

        public ReconciliationParameters build() {
            return new ReconciliationParameters(this);
        }
    }
}
