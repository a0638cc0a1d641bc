package com.solralio.vim.api.device_requests.input;


public class InputRequestAbortedData {

    private InputRequestAbortedData(Builder b) {
    }

    public static final class Builder {

        public InputRequestAbortedData build() {
            return new InputRequestAbortedData(this);
        }
    }
}
