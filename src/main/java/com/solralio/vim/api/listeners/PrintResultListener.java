package com.solralio.vim.api.listeners;

import com.solralio.vim.api.results.PrintFailureResult;
import com.solralio.vim.api.results.PrintResult;

public interface PrintResultListener extends ResultListener, TimeoutListener {
    void onFailure(PrintFailureResult printFailureResult);
    void onSuccess(PrintResult printResult);
}
