package com.solralio.vim.api.common;


public enum ReconciliationType {
    PreviousReconciliation, AcquirerReconciliation;
}
