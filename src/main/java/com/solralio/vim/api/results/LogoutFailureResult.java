package com.solralio.vim.api.results;


public class LogoutFailureResult {

    private LogoutFailureResult(Builder b) {
    }

    public String getEcrId() {
        return null;
    }

    public Void getTerminalId() {
        return null;
    }

    public static final class Builder {

        public LogoutFailureResult build() {
            return new LogoutFailureResult(this);
        }
    }
}
