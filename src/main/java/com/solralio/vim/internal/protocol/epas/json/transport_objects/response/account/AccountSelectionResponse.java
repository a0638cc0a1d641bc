package com.solralio.vim.internal.protocol.epas.json.transport_objects.response.account;

import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.account.SaleAccountID;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.common.Response;

public class AccountSelectionResponse implements java.io.Serializable {
    public Response Response;
    public SaleAccountID SaleAccountID;
}
