package com.solralio.vim.api.results;


public class LoginFailureResult {

    private LoginFailureResult(Builder b) {
    }

    public String getAdditionalReason() {
        return null;
    }

    public String getEcrId() {
        return null;
    }

    public Void getError() {
        return null;
    }

    public Void getTerminalId() {
        return null;
    }

    public static final class Builder {

        public LoginFailureResult build() {
            return new LoginFailureResult(this);
        }
    }
}
