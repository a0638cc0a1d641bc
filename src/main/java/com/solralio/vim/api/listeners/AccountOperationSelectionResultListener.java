package com.solralio.vim.api.listeners;

import com.solralio.vim.api.results.AccountOperationSelectionFailureResult;
import com.solralio.vim.api.results.AccountOperationSelectionResult;

public interface AccountOperationSelectionResultListener extends ResultListener, TimeoutListener {
    void onFailure(AccountOperationSelectionFailureResult accountOperationSelectionFailureResult);
    void onSuccess(AccountOperationSelectionResult accountOperationSelectionResult);
}
