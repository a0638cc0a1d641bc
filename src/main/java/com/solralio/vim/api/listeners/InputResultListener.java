package com.solralio.vim.api.listeners;

import com.solralio.vim.api.results.InputFailureResult;

public interface InputResultListener {
    void onFailure(InputFailureResult a0);
    void onSuccess(InputResult a0);
}
