package com.solralio.vim.internal.protocol.epas.json.transport_objects.common.account;


public enum AccountOperation {
    CompletePayment, PartialPayment, Refund, Reversal, PrintAccount, PrintReceipt;
}
