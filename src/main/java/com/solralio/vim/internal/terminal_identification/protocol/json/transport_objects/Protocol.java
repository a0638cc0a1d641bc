/*
 * Name and version strings of the protocol a request declares.
 */
package com.solralio.vim.internal.terminal_identification.protocol.json.transport_objects;

public class Protocol {
    public String Name;
    public String Version;
}
