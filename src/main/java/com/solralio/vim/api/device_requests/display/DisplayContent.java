package com.solralio.vim.api.device_requests.display;


public class DisplayContent {

    private DisplayContent(Builder b) {
    }

    public Void getFormat() {
        return null;
    }

    public Void getText() {
        return null;
    }

    public static final class Builder {

        public DisplayContent build() {
            return new DisplayContent(this);
        }
    }
}
