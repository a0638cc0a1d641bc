package com.solralio.vim.api.configuration;


public enum VimLogLevel {
    DEBUG;
}
