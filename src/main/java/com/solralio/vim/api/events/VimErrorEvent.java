package com.solralio.vim.api.events;


public class VimErrorEvent {
    private Throwable cause;
    private String errorMessage;

    public Throwable getCause() {
        return cause;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public VimErrorEvent(String errorMessage, Throwable cause) {
        this.errorMessage = errorMessage;
        this.cause = cause;
    }
}
