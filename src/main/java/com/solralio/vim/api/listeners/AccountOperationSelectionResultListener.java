package com.solralio.vim.api.listeners;

import com.solralio.vim.api.results.AccountOperationSelectionFailureResult;
import com.solralio.vim.api.results.AccountOperationSelectionResult;

public interface AccountOperationSelectionResultListener {
    void onFailure(AccountOperationSelectionFailureResult a0);
    void onSuccess(AccountOperationSelectionResult a0);
}
