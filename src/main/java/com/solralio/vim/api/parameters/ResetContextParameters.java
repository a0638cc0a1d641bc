package com.solralio.vim.api.parameters;


public class ResetContextParameters {
    private final String ecrId;

    private ResetContextParameters(Builder b) {
        ecrId = b.ecrId;
    }

    public String getEcrId() {
        return ecrId;
    }

    public static final class Builder {
        private String ecrId;

        public Builder ecrId(String ecrId) {
            this.ecrId = ecrId;
            return this;
        }

        public ResetContextParameters build() {
            return new ResetContextParameters(this);
        }
    }
}
