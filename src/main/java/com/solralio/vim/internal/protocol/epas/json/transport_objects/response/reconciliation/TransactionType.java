package com.solralio.vim.internal.protocol.epas.json.transport_objects.response.reconciliation;


public class TransactionType implements java.io.Serializable {
}
