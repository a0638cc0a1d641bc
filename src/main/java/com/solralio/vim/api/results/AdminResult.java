package com.solralio.vim.api.results;


public class AdminResult {

    private AdminResult(Builder b) {
    }

    public String getEcrId() {
        return null;
    }

    public Void getTerminalId() {
        return null;
    }

    public static final class Builder {

        public AdminResult build() {
            return new AdminResult(this);
        }
    }
}
