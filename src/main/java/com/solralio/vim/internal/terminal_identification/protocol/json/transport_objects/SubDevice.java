package com.solralio.vim.internal.terminal_identification.protocol.json.transport_objects;

/**
 * One sub-device entry: its kind from Type and an identifier string.
 */
public class SubDevice {
    public Type Type;
    public String ID;
}
