/*
 * Failure reasons that the envelope's failure factories put into Response.ErrorCondition.
 */
package com.solralio.vim.internal.terminal_identification.protocol.json.transport_objects;

public enum ErrorCondition {
    MessageFormat,
    UnavailableService,
    Refusal,
}
