package com.solralio.vim.api.common;


public enum TerminalEnvironmentType {
    Attended, SemiAttended, Unattended;
}
