package com.solralio.vim.api.configuration;


public enum VimConnectMode {
    TerminalConnectMode, EcrConnectMode;
}
