/*
 * Lets the identification process ask its owning handler to stop.
 */
package com.solralio.vim.internal.terminal_identification;

public interface TerminationListener
{
    void terminate();
}
