package com.solralio.vim.internal.protocol.epas.json.transport_objects.request.balance_inquiry;


public enum AccountType {
    Default;
}
