package com.solralio.vim.internal.protocol.epas.json.transport_objects.request.account;

import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.TransactionIdentificationType;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.account.AccountOperation;

public class CurrentAccountOperationResult implements java.io.Serializable {
    public AccountOperation AccountOperation;
    public TransactionIdentificationType POITransactionID;
}
