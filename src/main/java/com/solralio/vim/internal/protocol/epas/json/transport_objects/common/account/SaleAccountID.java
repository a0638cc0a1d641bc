package com.solralio.vim.internal.protocol.epas.json.transport_objects.common.account;

import com.solralio.vim.internal.protocol.epas.json.transport_objects.request.account.AccountItem;
import java.util.Date;

public class SaleAccountID implements java.io.Serializable {
    public String AccountID;
    public AccountItem AccountItem;
    public Date TimeStamp;
}
