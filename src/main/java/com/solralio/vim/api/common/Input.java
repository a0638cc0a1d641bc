package com.solralio.vim.api.common;


public class Input {

    private Input(Builder b) {
    }

    public static final class Builder {

        public Input build() {
            return new Input(this);
        }
    }
}
