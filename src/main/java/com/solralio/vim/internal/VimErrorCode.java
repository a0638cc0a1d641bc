/*
 * Fixed set of error codes, each pairing a number with a readable message; toString joins them as
 * "number: message", so EPAS_MESSAGE_SHORT prints "1: EPAS message is incomplete".
 */
package com.solralio.vim.internal;

public enum VimErrorCode {

    EPAS_MESSAGE_EMPTY(0, "Empty EPAS message received"),
    EPAS_MESSAGE_SHORT(1, "EPAS message is incomplete"),
    EPAS_MESSAGE_LONG(2, "EPAS message too long. Maximum length is Integer value"),
    VIM_CONFIG_NOT_AVAILABLE(3, "VIM Config not available");

    VimErrorCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    private final int code;

    private final String message;

    /**
     * Returns the message without the number.
     */
    public final String getMessage() {
        return message;
    }

    @Override
    public final String toString() {
        return this.code + ": " + this.message;
    }
}
