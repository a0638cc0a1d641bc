/*
 * Terminal holds one terminal's descriptive information and the protocol client used to reach it,
 * and builds that terminal's VimApi on demand. The constructor also tags logging with the
 * terminal's serial number. The first getVimApi call registers the listener with the client and
 * caches the API object, which later calls return.
 */
package com.solralio.vim.api;

import com.solralio.vim.api.listeners.VimApiListener;
import com.solralio.vim.api.terminal_information.TerminalInformation;
import com.solralio.vim.internal.TerminalApiImpl;
import com.solralio.vim.internal.protocol.VimApiClient;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.MDC;

/**
 * Terminal represents a POS terminal.
 * It provides the VimApi used to execute operations on that terminal.
 * The terminal serial number is used as the logging routing key.
 */
public class Terminal {
    private static final Logger logger = LoggerFactory.getLogger(Terminal.class);

    private final TerminalInformation terminalInformation;
    private final VimApiClient protocolHandler;
    private VimApiListener apiListener;
    private VimApi vimApi;

    public Terminal(TerminalInformation terminalInformation, VimApiClient protocolHandler) {
        this.terminalInformation = terminalInformation;
        this.protocolHandler = protocolHandler;
        // MDC values belong to the current thread, so only logs from the thread that built this
        // Terminal carry this serial number as the routing key.
        MDC.put("VIM_ROUTING_KEY", terminalInformation.getSerialNumber());
    }

    public TerminalInformation getTerminalInformation() {
        return terminalInformation;
    }

    /**
     * Only the first call uses its listener; after that the cached API is returned and any
     * listener passed in is ignored.
     */
    public VimApi getVimApi(VimApiListener vimApiListener) {
        if (vimApi != null) {
            return vimApi;
        }
        this.apiListener = vimApiListener;
        // The listener is handed to the protocol client before the API object is built on that
        // same client.
        protocolHandler.setListener(vimApiListener);
        vimApi = new TerminalApiImpl(protocolHandler, terminalInformation);
        return vimApi;
    }

    public VimApiListener getApiListener() {
        return apiListener;
    }
}
