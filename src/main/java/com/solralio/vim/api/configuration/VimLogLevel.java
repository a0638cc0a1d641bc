package com.solralio.vim.api.configuration;


public enum VimLogLevel {
    DEBUG, ERROR, WARN, INFO, TRACE, ALL;
}
