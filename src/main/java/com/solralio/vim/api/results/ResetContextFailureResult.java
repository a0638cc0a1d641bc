package com.solralio.vim.api.results;


public class ResetContextFailureResult {

    private ResetContextFailureResult(Builder b) {
    }

    public String getEcrId() {
        return null;
    }

    public Void getTerminalId() {
        return null;
    }

    public static final class Builder {

        public ResetContextFailureResult build() {
            return new ResetContextFailureResult(this);
        }
    }
}
