package com.solralio.vim.internal.protocol.epas.json.transport_objects.common.account;

import java.util.Date;

public class SaleAccountID implements java.io.Serializable {
    public Void AccountID;
    public Date TimeStamp;
}
