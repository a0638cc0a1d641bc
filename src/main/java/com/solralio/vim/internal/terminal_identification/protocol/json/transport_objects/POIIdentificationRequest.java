package com.solralio.vim.internal.terminal_identification.protocol.json.transport_objects;

/**
 * *Description*
 * Object used to convert json to POJO
 */
public class POIIdentificationRequest {
    public Protocol Protocol;
    public POITerminal POITerminal;
}
