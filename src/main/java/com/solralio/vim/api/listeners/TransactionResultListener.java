package com.solralio.vim.api.listeners;

import com.solralio.vim.api.results.TransactionFailureResult;
import com.solralio.vim.api.results.TransactionResult;

public interface TransactionResultListener extends ResultListener, TimeoutListener, DisplayRequestListener, InputRequestListener, PrintRequestListener {
    void onFailure(TransactionFailureResult transactionFailureResult);
    void onSuccess(TransactionResult transactionResult);
}
