package com.solralio.vim.api;

import com.solralio.vim.api.listeners.TerminalConnectListener;
import com.solralio.vim.api.listeners.VimListener;
import com.solralio.vim.api.terminal_information.TerminalInformation;

public interface Vim {
    void addVimListener(VimListener vimListener);
    void createTerminal(TerminalInformation terminalInformation);
    void initialise();
    void removeTerminalConnectListener();
    void removeVimListener(VimListener vimListener);
    void setTerminalConnectListener(TerminalConnectListener terminalConnectListener);
    void unInitialise();
}
