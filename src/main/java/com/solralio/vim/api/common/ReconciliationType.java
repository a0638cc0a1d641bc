package com.solralio.vim.api.common;


public enum ReconciliationType {
    AcquirerReconciliation, PreviousReconciliation;
}
