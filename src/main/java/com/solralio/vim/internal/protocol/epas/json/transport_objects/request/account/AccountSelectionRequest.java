package com.solralio.vim.internal.protocol.epas.json.transport_objects.request.account;


public class AccountSelectionRequest implements java.io.Serializable {
    public AccountItem[] AccountItem;
}
