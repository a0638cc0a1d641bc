package com.solralio.vim.api.common;


public enum EcrCapabilitiesType {
    SignatureCapture, PrinterReceipt, CustomerError, CustomerDisplay, CustomerInput, CashierError, CashierStatus, CashierDisplay, CashierInput, PrinterDocument, SignatureVerification, TerminalReplication;
}
