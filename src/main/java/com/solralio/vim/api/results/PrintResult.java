package com.solralio.vim.api.results;


public class PrintResult {

    private PrintResult(Builder b) {
    }

    public String getEcrId() {
        return null;
    }

    public Void getTerminalId() {
        return null;
    }

    public static final class Builder {

        public PrintResult build() {
            return new PrintResult(this);
        }
    }
}
