package com.solralio.vim.api.listeners;

import com.solralio.vim.api.results.AccountSelectionFailureResult;
import com.solralio.vim.api.results.AccountSelectionResult;

public interface AccountSelectionResultListener extends ResultListener, TimeoutListener {
    void onFailure(AccountSelectionFailureResult accountSelectionFailureResult);
    void onSuccess(AccountSelectionResult accountSelectionResult);
}
