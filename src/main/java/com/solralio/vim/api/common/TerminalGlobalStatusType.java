package com.solralio.vim.api.common;


public enum TerminalGlobalStatusType {
    OK, Busy, Maintenance, Unreachable;
}
