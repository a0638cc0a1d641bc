package com.solralio.vim.internal.protocol.epas.json.transport_objects.response.event;

import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.account.AccountStatus;

public class AccountSearchCriteria implements java.io.Serializable {
    public AccountStatus[] AccountStatus;
    public String OperatorID;
}
