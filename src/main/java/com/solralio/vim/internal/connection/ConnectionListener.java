/*
 * Receives terminal connection events: accepted and ready terminals, a listening port that could
 * not be opened, and checks for terminals that are already connected.
 */
package com.solralio.vim.internal.connection;

import com.solralio.vim.api.terminal_information.TerminalInformation;
import com.solralio.vim.internal.terminal_identification.protocol.ReadyTerminal;

public interface ConnectionListener {

    void onTerminalConnectionEventHandler(AcceptedTerminal acceptedTerminal);

    void onTerminalReadyEventHandler(ReadyTerminal readyTerminal);

    /**
     * Called by the listener thread with the port it failed to bind.
     */
    void onUnableToListenToConnection(int port);

    boolean isTerminalAlreadyConnected(TerminalInformation terminalInformation);
}
