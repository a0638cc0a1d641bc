package com.solralio.vim.api;

import com.solralio.vim.api.listeners.TerminalConnectListener;
import com.solralio.vim.api.listeners.VimListener;

public interface Vim {
    void addVimListener(VimListener a0);
    void initialise();
    void setTerminalConnectListener(TerminalConnectListener a0);
}
