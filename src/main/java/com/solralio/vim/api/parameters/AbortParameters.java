package com.solralio.vim.api.parameters;


public class AbortParameters {
    private final String ecrId;

    private AbortParameters(Builder b) {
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

        public AbortParameters build() {
            return new AbortParameters(this);
        }
    }
}
