package com.solralio.vim.internal.protocol.epas.handlers;

import com.solralio.vim.api.listeners.TransactionStatusResultListener;
import com.solralio.vim.api.results.TransactionStatusResult;

/**
 * Delivers a transaction status success result to its listener.
 */
final class TransactionStatusSuccessNotifier implements Runnable {

    private TransactionStatusResultListener transactionStatusResultListener;
    private TransactionStatusResult transactionStatusResult;

    /**
     * Creates the notifier.
     *
     * @param handler - TransactionStatusResponseHandler
     * @param transactionStatusResultListener - Transaction status result listener
     * @param transactionStatusResult - Transaction status result
     */
    TransactionStatusSuccessNotifier(TransactionStatusResponseHandler handler, TransactionStatusResultListener transactionStatusResultListener, TransactionStatusResult transactionStatusResult) {
        // Only the listener and the result are kept for run(). The handler argument is not stored.
        this.transactionStatusResultListener = transactionStatusResultListener;
        this.transactionStatusResult = transactionStatusResult;
    }

    @Override
    public final void run() {
        // Executes on the thread started in handleTransactionStatusResponse, so an exception from
        // onSuccess ends only that thread and never reaches the message handler.
        transactionStatusResultListener.onSuccess(transactionStatusResult);
    }

}
