package com.solralio.vim.api.listeners;

import com.solralio.vim.api.results.ReconciliationFailureResult;
import com.solralio.vim.api.results.ReconciliationResult;

public interface ReconciliationResultListener extends ResultListener, TimeoutListener, DisplayRequestListener, InputRequestListener, PrintRequestListener {
    void onFailure(ReconciliationFailureResult reconciliationFailureResult);
    void onSuccess(ReconciliationResult reconciliationResult);
}
