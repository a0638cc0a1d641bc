package com.solralio.vim.api.terminal_information;


public enum TerminalSubDeviceType {
    Hardware, Logical, Unknown;
}
