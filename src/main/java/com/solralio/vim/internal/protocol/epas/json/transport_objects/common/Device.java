package com.solralio.vim.internal.protocol.epas.json.transport_objects.common;


public enum Device {
    BarcodeScanner, CashierDisplay, CustomerDisplay, CashierInput, CustomerInput;
}
