package com.solralio.vim.api.results;


public class InputFailureResult {

    private InputFailureResult(Builder b) {
    }

    public String getEcrId() {
        return null;
    }

    public Void getTerminalId() {
        return null;
    }

    public static final class Builder {

        public InputFailureResult build() {
            return new InputFailureResult(this);
        }
    }
}
