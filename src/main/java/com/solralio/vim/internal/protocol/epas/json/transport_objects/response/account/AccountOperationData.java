package com.solralio.vim.internal.protocol.epas.json.transport_objects.response.account;

import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.account.AccountOperation;

public class AccountOperationData implements java.io.Serializable {
    public AccountOperation AccountOperation;
    public PartialPaymentDetails PartialPaymentDetails;
    public PrintReceiptDetails PrintReceiptDetails;
    public RefundDetails RefundDetails;
    public ReversalDetails ReversalDetails;
}
