package com.solralio.vim.api.device_requests.print;


public class PrintContent {

    private PrintContent(Builder b) {
    }

    public Void getFormat() {
        return null;
    }

    public Void getText() {
        return null;
    }

    public static final class Builder {

        public PrintContent build() {
            return new PrintContent(this);
        }
    }
}
