package com.solralio.vim.internal.protocol.epas.json.transport_objects.common;


public enum SaleCapabilities {
    PrinterDocument, PrinterReceipt, CustomerDisplay, CustomerInput, CashierError, CustomerError, CashierDisplay, CashierInput, CashierStatus, SignatureCapture, SignatureVerification, POIReplication;
}
