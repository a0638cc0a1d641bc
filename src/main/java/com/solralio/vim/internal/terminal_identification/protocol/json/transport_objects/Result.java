package com.solralio.vim.internal.terminal_identification.protocol.json.transport_objects;

/**
 * Outcome of a response; the accept factory sets Success, the others Failure.
 */
public enum Result {
    Success,
    Failure,
}
