package com.solralio.vim.internal.terminal_identification.protocol;

import com.solralio.vim.api.Terminal;
import com.solralio.vim.api.terminal_information.TerminalInformation;
import com.solralio.vim.internal.protocol.VimApiClient;

/**
 * Holds a ready {@link Terminal} together with its protocol connection.
 */
public final class ReadyTerminal
{
    private final Terminal terminal;
    /**
     * The same protocol handler that the Terminal was built with in
     * IdentificationProcess.onAccepted.
     */
    private final VimApiClient connection;

    /**
     * Constructor.
     *
     * @param terminal the API to send requests to the connected terminal.
     * @param connection the protocol connection where to send terminal requests.
     */
    public ReadyTerminal(Terminal terminal, VimApiClient connection)
    {
        this.terminal = terminal;
        this.connection = connection;
    }

    public final Terminal getTerminal() { return terminal; }

    /**
     * Delegates to the wrapped terminal, so terminal must not be null.
     */
    public final TerminalInformation getTerminalInformation() { return terminal.getTerminalInformation(); }

    public final VimApiClient getConnection() { return connection; }
}
