package com.solralio.vim.internal.protocol.epas.json.transport_objects.response.account;

import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.account.SaleAccountID;

public class AccountSelectionResponse implements java.io.Serializable {
    public Void Response;
    public SaleAccountID SaleAccountID;
}
