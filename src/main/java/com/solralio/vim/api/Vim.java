package com.solralio.vim.api;

import com.solralio.vim.api.listeners.TerminalConnectListener;
import com.solralio.vim.api.listeners.VimListener;
import com.solralio.vim.api.terminal_information.TerminalInformation;

public interface Vim {
    void addVimListener(VimListener a0);
    void createTerminal(TerminalInformation a0);
    void initialise();
    void removeTerminalConnectListener();
    void removeVimListener(VimListener a0);
    void setTerminalConnectListener(TerminalConnectListener a0);
    void unInitialise();
}
