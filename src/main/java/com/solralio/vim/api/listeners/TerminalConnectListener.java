package com.solralio.vim.api.listeners;

import com.solralio.vim.api.events.TerminalConnectEvent;

public interface TerminalConnectListener {
    void onTerminalConnect(TerminalConnectEvent terminalConnectEvent);
}
