package com.solralio.vim.api.device_requests.display;


public class DisplayOutput {

    private DisplayOutput(Builder b) {
    }

    public byte[] getContent() {
        return null;
    }

    public Void getDeviceType() {
        return null;
    }

    public static final class Builder {

        public DisplayOutput build() {
            return new DisplayOutput(this);
        }
    }
}
