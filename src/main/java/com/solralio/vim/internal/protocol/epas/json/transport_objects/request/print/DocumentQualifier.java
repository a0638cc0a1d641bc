package com.solralio.vim.internal.protocol.epas.json.transport_objects.request.print;


public enum DocumentQualifier {
    Document, CustomerReceipt, CashierReceipt;
}
