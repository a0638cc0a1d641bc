/*
 * Callback that receives the final accept or reject decision for a terminal.
 */
package com.solralio.vim.internal.terminal_identification;

public interface IdentificationListener
{
    void onAccepted();

    void onRejected();
}
