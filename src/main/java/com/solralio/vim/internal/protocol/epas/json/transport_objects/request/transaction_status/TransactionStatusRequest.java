package com.solralio.vim.internal.protocol.epas.json.transport_objects.request.transaction_status;


public class TransactionStatusRequest implements java.io.Serializable {
    public MessageReference MessageReference;
}
