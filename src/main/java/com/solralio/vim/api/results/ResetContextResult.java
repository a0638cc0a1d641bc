package com.solralio.vim.api.results;


public class ResetContextResult {

    private ResetContextResult(Builder b) {
    }

    public String getEcrId() {
        return null;
    }

    public Void getTerminalId() {
        return null;
    }

    public static final class Builder {

        public ResetContextResult build() {
            return new ResetContextResult(this);
        }
    }
}
