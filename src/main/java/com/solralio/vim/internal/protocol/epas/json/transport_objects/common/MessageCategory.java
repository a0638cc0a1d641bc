package com.solralio.vim.internal.protocol.epas.json.transport_objects.common;


public enum MessageCategory {
    Reversal, Payment, Logout, Input, Event, Login, AccountSelection, Admin, AccountOperationSelection, CardAcquisition, EnableService, TransactionStatus, Reconciliation, BalanceInquiry, Print, Abort, Display;
}
