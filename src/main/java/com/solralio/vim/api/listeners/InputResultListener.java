package com.solralio.vim.api.listeners;

import com.solralio.vim.api.results.InputFailureResult;
import com.solralio.vim.api.results.InputResult;

public interface InputResultListener extends ResultListener, TimeoutListener {
    void onFailure(InputFailureResult inputFailureResult);
    void onSuccess(InputResult inputResult);
}
