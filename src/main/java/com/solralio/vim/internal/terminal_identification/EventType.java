/*
 * Kinds of events that the identification event loop reacts to.
 */
package com.solralio.vim.internal.terminal_identification;

public enum EventType
{
    Received,
    ConnectionClosed,
    Terminate
}
