package com.solralio.vim.api.results;


public class InputResult {

    private InputResult(Builder b) {
    }

    public String getEcrId() {
        return null;
    }

    public Void getTerminalId() {
        return null;
    }

    public static final class Builder {

        public InputResult build() {
            return new InputResult(this);
        }
    }
}
