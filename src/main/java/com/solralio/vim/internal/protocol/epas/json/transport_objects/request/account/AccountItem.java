package com.solralio.vim.internal.protocol.epas.json.transport_objects.request.account;

import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.account.AccountStatus;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.account.SaleAccountID;

public class AccountItem implements java.io.Serializable {
    public Void AccountLockedBy;
    public AccountStatus AccountStatus;
    public String Currency;
    public Void OperatorID;
    public Void RemainingAmount;
    public SaleAccountID SaleAccountID;
    public Void TotalAmount;
}
