package com.solralio.vim.api.listeners;

import com.solralio.vim.api.events.TerminalReadyEvent;
import com.solralio.vim.api.events.VimErrorEvent;

public interface VimListener {
    void onTerminalReady(TerminalReadyEvent terminalReadyEvent);
    void onVimError(VimErrorEvent vimErrorEvent);
}
