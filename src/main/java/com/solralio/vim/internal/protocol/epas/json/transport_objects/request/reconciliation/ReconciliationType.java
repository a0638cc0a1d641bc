package com.solralio.vim.internal.protocol.epas.json.transport_objects.request.reconciliation;


public enum ReconciliationType {
    AcquirerReconciliation, PreviousReconciliation, SaleReconciliation, AcquirerSynchronisation;
}
