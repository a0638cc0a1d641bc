package com.solralio.vim.api.events;


public class TerminalReadyEvent {

    public Void getTerminal() {
        return null;
    }
}
