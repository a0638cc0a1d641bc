package com.solralio.vim.api.listeners;

import com.solralio.vim.api.common.TimeoutReason;
import com.solralio.vim.api.results.PrintFailureResult;
import com.solralio.vim.api.results.PrintResult;

public interface PrintResultListener {
    void onFailure(PrintFailureResult a0);
    void onSuccess(PrintResult a0);
    void onTimeout(TimeoutReason a0);
}
