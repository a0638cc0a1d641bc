package com.solralio.vim.internal.protocol.epas.json.transport_objects.request.account;

import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.account.AccountStatus;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.account.SaleAccountID;
import java.math.BigDecimal;

public class AccountItem implements java.io.Serializable {
    public String AccountLockedBy;
    public AccountStatus AccountStatus;
    public String Currency;
    public String OperatorID;
    public BigDecimal RemainingAmount;
    public SaleAccountID SaleAccountID;
    public BigDecimal TotalAmount;
}
