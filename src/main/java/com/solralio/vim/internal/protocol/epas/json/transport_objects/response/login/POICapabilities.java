package com.solralio.vim.internal.protocol.epas.json.transport_objects.response.login;


public enum POICapabilities {
    BarcodeScan, PrinterDocument;
}
