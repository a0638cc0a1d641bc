package com.solralio.vim.internal.protocol.epas.json.transport_objects.response.transaction_status;


public class StoredValueTransactionType implements java.io.Serializable {
}
