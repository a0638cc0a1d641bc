package com.solralio.vim.api.events;

import com.solralio.vim.api.terminal_information.TerminalInformation;
import com.solralio.vim.internal.terminal_identification.IdentificationListener;

/**
 * Terminal connect event.
 */
public class TerminalConnectEvent {
    private final IdentificationListener vimTerminalAcceptor;
    private final TerminalInformation terminalInformation;

    /**
     * Constructor.
     *
     * @param vimTerminalAcceptor The VIM Terminal acceptor in charge of accepting or rejecting the connection.
     * @param terminalInformation The terminal information object.
     */
    public TerminalConnectEvent(final IdentificationListener vimTerminalAcceptor,
                                final TerminalInformation terminalInformation) {
        this.vimTerminalAcceptor = vimTerminalAcceptor;
        this.terminalInformation = terminalInformation;
    }

    /**
     * @return The terminal information object representing the physical terminal attempting to connect.
     */
    public TerminalInformation getTerminalInformation() {
        return terminalInformation;
    }

    /**
     * Accept the terminal connection.
     */
    public void acceptTerminal() {
        // Accept and reject both go to the same listener. Nothing here stops a caller from
        // invoking both, or either one twice, so the listener decides what repeated calls mean.
        vimTerminalAcceptor.onAccepted();
    }

    /**
     * Reject the terminal connection.
     */
    public void rejectTerminal() {
        vimTerminalAcceptor.onRejected();
    }

    @Override
    public String toString() {
        // Only the terminal information is printed; the acceptor is left out.
        return "TerminalConnectEvent{"
                + "terminalInformation=" + terminalInformation
                + '}';
    }
}
