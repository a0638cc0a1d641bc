package com.solralio.vim.api.listeners;

import com.solralio.vim.api.results.TransactionFailureResult;
import com.solralio.vim.api.results.TransactionResult;

public interface TransactionResultListener extends ResultListener, TimeoutListener, DisplayRequestListener, InputRequestListener, PrintRequestListener {
    void onFailure(TransactionFailureResult a0);
    void onSuccess(TransactionResult a0);
}
