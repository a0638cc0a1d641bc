/*
 * Terminal identity in a request: serial number plus its sub-device list.
 */
package com.solralio.vim.internal.terminal_identification.protocol.json.transport_objects;

public class POITerminal {
    public String POISerialNumber;
    public SubDevice[] SubDevice;
}
