/*
 * Checked exception whose message is taken from the given error code.
 */
package com.solralio.vim.internal;

public final class VimException extends Exception {

    public VimException(VimErrorCode errorCode) {
        super(errorCode.getMessage());
    }
}
