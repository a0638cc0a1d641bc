package com.solralio.vim.api.events;


public class AccountSearchEvent {

    private AccountSearchEvent(Builder b) {
    }

    public String getEcrId() {
        return null;
    }

    public Void getTerminalId() {
        return null;
    }

    public static final class Builder {

        public AccountSearchEvent build() {
            return new AccountSearchEvent(this);
        }
    }
}
