package com.solralio.vim.api.parameters;


public class LogoutParameters {
    private final String ecrId;

    private LogoutParameters(Builder b) {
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

        public LogoutParameters build() {
            return new LogoutParameters(this);
        }
    }
}
