/*
 * Runnable holding a reconciliation listener and its success result, so that
 * ReconciliationResponseHandler can call onSuccess off the handling thread.
 */
package com.solralio.vim.internal.protocol.epas.handlers;

import com.solralio.vim.api.listeners.ReconciliationResultListener;
import com.solralio.vim.api.results.ReconciliationResult;

/**
 * Delivers a reconciliation success result to its listener.
 */
final class ReconciliationSuccessNotifier implements Runnable {

    private ReconciliationResultListener reconciliationResultListener;
    private ReconciliationResult reconciliationResult;

    ReconciliationSuccessNotifier(ReconciliationResponseHandler handler, ReconciliationResultListener reconciliationResultListener, ReconciliationResult reconciliationResult) {
        this.reconciliationResultListener = reconciliationResultListener;
        this.reconciliationResult = reconciliationResult;
    }

    @Override
    public final void run() {
        // Runs on the thread started by handleResponse; an exception from the listener ends only
        // that thread.
        reconciliationResultListener.onSuccess(reconciliationResult);
    }

}
