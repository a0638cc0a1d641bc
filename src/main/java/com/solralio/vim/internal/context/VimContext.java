/*
 * Holds the configuration and system information in a static instance that the first initialize
 * call sets. Later initialize calls are ignored, and getInstance returns null until the first one
 * has run.
 */
package com.solralio.vim.internal.context;

import com.solralio.vim.api.configuration.VimConfig;
import com.solralio.vim.internal.system_information_collector.SystemInformation;

public final class VimContext {

    /**
     * Code that reads the config through getInstance, such as the currency mapping, needs
     * initialize to have run first.
     */
    private static VimContext instance;
    private final VimConfig config;
    private final SystemInformation systemInformation;

    private VimContext(VimConfig vimConfig, SystemInformation systemInfo) {
        this.config = vimConfig;
        this.systemInformation = systemInfo;
    }

    public static VimContext getInstance() {
        return instance;
    }

    public static void initialize(VimConfig vimConfig, SystemInformation systemInfo) {
        if (instance == null) {
            instance = new VimContext(vimConfig, systemInfo);
        }
    }

    public final VimConfig getConfig() {
        return config;
    }

    public final SystemInformation getSystemInformation() {
        return systemInformation;
    }
}
