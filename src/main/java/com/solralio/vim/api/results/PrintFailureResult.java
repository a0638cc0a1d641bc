package com.solralio.vim.api.results;


public class PrintFailureResult {

    private PrintFailureResult(Builder b) {
    }

    public String getEcrId() {
        return null;
    }

    public Void getTerminalId() {
        return null;
    }

    public static final class Builder {

        public PrintFailureResult build() {
            return new PrintFailureResult(this);
        }
    }
}
