package com.solralio.vim.internal.util;

import com.solralio.vim.api.Terminal;
import com.solralio.vim.internal.protocol.VimApiClient;

/**
 * Object containing a VIM API terminal & corresponding protocol client, for use in a collection map.
 */
public final class TerminalEntry {
    /**
     * Pairs a terminal with its protocol client. Both are stored as given, without null checks,
     * and never change afterwards.
     */
    private final Terminal terminal;
    private final VimApiClient protocolClient;

    /**
     * Constructor for TerminalEntry.
     *
     * @param terminal       VIM API Terminal
     * @param protocolClient VimApiClient
     */
    public TerminalEntry(Terminal terminal, VimApiClient protocolClient) {
        this.terminal = terminal;
        this.protocolClient = protocolClient;
    }

    /**
     * Gets Vim API Terminal.
     *
     * @return Terminal
     */
    public Terminal getTerminal() {
        return terminal;
    }

    /**
     * Gets Vim Api Client.
     *
     * @return VimApiClient
     */
    public VimApiClient getProtocolClient() {
        return protocolClient;
    }
}
