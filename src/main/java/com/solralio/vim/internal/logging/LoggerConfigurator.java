package com.solralio.vim.internal.logging;

import com.solralio.vim.api.configuration.VimConfigException;
import com.solralio.vim.api.configuration.VimLogLevel;

public interface LoggerConfigurator {
    void configure(String value, VimLogLevel vimLogLevel, boolean flag) throws VimConfigException;
}
