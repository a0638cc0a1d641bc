package com.solralio.vim.api.terminal_information.terminal_connection;


public interface TerminalConnection {
}
