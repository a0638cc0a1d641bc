/*
 * Immutable pair of an event kind and its message, queued for the identification thread. The
 * message is null for Terminate and ConnectionClosed events.
 */
package com.solralio.vim.internal.terminal_identification;

import com.solralio.vim.internal.transport.IncomingMessage;

public final class TerminalEvent
{
    private final EventType type;
    private final IncomingMessage message;

    public TerminalEvent(EventType type, IncomingMessage message)
    {
        this.type = type;
        this.message = message;
    }

    public final EventType getType() { return type; }

    public final IncomingMessage getMessage() { return message; }
}
