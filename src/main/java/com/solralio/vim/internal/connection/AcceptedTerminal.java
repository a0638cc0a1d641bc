/*
 * Pairs a terminal's information with the identification listener of its connection, so that a
 * connection listener can decide later whether to accept it. Calling accept notifies that listener
 * and then logs the terminal's serial number.
 */
package com.solralio.vim.internal.connection;

import com.solralio.vim.api.terminal_information.TerminalInformation;
import com.solralio.vim.internal.terminal_identification.IdentificationListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AcceptedTerminal {

    private static final Logger log = LoggerFactory.getLogger(AcceptedTerminal.class);

    private final TerminalInformation terminalInformation;
    private final IdentificationListener handler;

    public AcceptedTerminal(TerminalInformation terminalInformation, IdentificationListener handler) {
        this.terminalInformation = terminalInformation;
        this.handler = handler;
    }

    public final TerminalInformation getTerminalInformation() {
        return terminalInformation;
    }

    public final IdentificationListener getHandler() {
        return handler;
    }

    /**
     * The handler is notified before logging, so the log line appears only after onAccepted has
     * returned without throwing.
     */
    public final void accept() {
        handler.onAccepted();
        log.info("Terminal accepted: {}", terminalInformation.getSerialNumber());
    }
}
