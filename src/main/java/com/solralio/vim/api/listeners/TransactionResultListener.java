package com.solralio.vim.api.listeners;

import com.solralio.vim.api.common.TimeoutReason;
import com.solralio.vim.api.results.TransactionFailureResult;
import com.solralio.vim.api.results.TransactionResult;

public interface TransactionResultListener {
    void onFailure(TransactionFailureResult a0);
    void onSuccess(TransactionResult a0);
    void onTimeout(TimeoutReason a0);
}
