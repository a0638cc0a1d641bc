package com.solralio.vim.internal.logging;

import com.solralio.vim.api.configuration.VimConfigException;
import com.solralio.vim.api.configuration.VimLogLevel;

public interface LoggerConfigurator {
    void configure(String a0, VimLogLevel a1, boolean a2) throws VimConfigException;
}
