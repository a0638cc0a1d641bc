package com.solralio.vim.api.configuration;

public class VimConfigException extends Exception {

    public VimConfigException(String message) {
        super(message);
    }

    public VimConfigException(String message, Throwable cause) {
        super(message, cause);
    }
}
