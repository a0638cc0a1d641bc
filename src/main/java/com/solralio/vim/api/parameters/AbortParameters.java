package com.solralio.vim.api.parameters;


public class AbortParameters {

    private AbortParameters(Builder b) {
    }

    public String getEcrId() {
        return null;
    }

    public static final class Builder {

        public AbortParameters build() {
            return new AbortParameters(this);
        }
    }
}
