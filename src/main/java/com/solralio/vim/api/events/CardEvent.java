package com.solralio.vim.api.events;


public class CardEvent {

    private CardEvent(Builder b) {
    }

    public String getEcrId() {
        return null;
    }

    public Void getTerminalId() {
        return null;
    }

    public static final class Builder {

        public CardEvent build() {
            return new CardEvent(this);
        }
    }
}
