package com.solralio.vim.internal.protocol.epas.json.transport_objects.request.reconciliation;


public class ReconciliationRequest implements java.io.Serializable {
    public ReconciliationType ReconciliationType;
}
