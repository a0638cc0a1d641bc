package com.solralio.vim.api.common;


public enum TerminalCapabilitiesType {
    CashierDisplay, CashierError, CashierInput, CustomerDisplay, CustomerError, CustomerInput, PrinterReceipt, PrinterDocument, PrinterVoucher, MagStripe, ICC, EMVContactless, CashHandling, BarcodeScan, ForceOffline, ChipDecisionOverwrite;
}
