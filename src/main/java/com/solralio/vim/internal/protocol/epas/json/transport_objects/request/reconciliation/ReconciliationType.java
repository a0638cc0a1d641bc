package com.solralio.vim.internal.protocol.epas.json.transport_objects.request.reconciliation;


public class ReconciliationType implements java.io.Serializable {
}
