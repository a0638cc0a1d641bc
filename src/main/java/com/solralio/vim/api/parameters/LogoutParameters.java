package com.solralio.vim.api.parameters;


public class LogoutParameters {

    private LogoutParameters(Builder b) {
    }

    public String getEcrId() {
        return null;
    }

    public static final class Builder {

        public LogoutParameters build() {
            return new LogoutParameters(this);
        }
    }
}
