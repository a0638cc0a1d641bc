package com.solralio.vim.internal.protocol.epas.json.transport_objects.response.account;

import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.TransactionIdentificationType;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.request.payment.OriginalPOITransaction;

public class PrintReceiptDetails implements java.io.Serializable {
    public OriginalPOITransaction OriginalPOITransaction;
    public TransactionIdentificationType SaleTransactionID;
}
