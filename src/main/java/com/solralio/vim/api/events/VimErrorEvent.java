package com.solralio.vim.api.events;


public class VimErrorEvent {

    public Void getErrorMessage() {
        return null;
    }
}
