package com.solralio.vim.api.listeners;

import com.solralio.vim.api.results.ResetContextFailureResult;
import com.solralio.vim.api.results.ResetContextResult;

public interface ResetContextResultListener extends ResultListener, TimeoutListener {
    void onFailure(ResetContextFailureResult resetContextFailureResult);
    void onSuccess(ResetContextResult resetContextResult);
}
