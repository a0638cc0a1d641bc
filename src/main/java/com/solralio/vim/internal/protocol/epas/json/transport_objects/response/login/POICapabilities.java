package com.solralio.vim.internal.protocol.epas.json.transport_objects.response.login;


public enum POICapabilities {
    BarcodeScan, PrinterDocument, CashierDisplay, CashierError, CashierInput, CustomerDisplay, CustomerError, CustomerInput, PrinterReceipt, PrinterVoucher, MagStripe, ICC, EMVContactless, CashHandling, ForceOffline, ChipDecisionOverwrite;
}
