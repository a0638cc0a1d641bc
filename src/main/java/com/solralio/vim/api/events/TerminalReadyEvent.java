package com.solralio.vim.api.events;

import com.solralio.vim.api.Terminal;

public class TerminalReadyEvent {
    private Terminal terminal;

    public Terminal getTerminal() {
        return terminal;
    }

    public TerminalReadyEvent(Terminal terminal) {
        this.terminal = terminal;
    }
}
