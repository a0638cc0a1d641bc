package com.solralio.vim.api.results;


public class CardInfoFailureResult {

    private CardInfoFailureResult(Builder b) {
    }

    public String getEcrId() {
        return null;
    }

    public Void getTerminalId() {
        return null;
    }

    public static final class Builder {

        public CardInfoFailureResult build() {
            return new CardInfoFailureResult(this);
        }
    }
}
