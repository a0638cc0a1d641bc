package com.solralio.vim.api.listeners;

import com.solralio.vim.api.results.TransactionStatusFailureResult;
import com.solralio.vim.api.results.TransactionStatusResult;

public interface TransactionStatusResultListener extends ResultListener, TimeoutListener {
    void onFailure(TransactionStatusFailureResult transactionStatusFailureResult);
    void onSuccess(TransactionStatusResult transactionStatusResult);
}
