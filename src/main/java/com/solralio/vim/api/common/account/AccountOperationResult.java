package com.solralio.vim.api.common.account;

import com.solralio.vim.api.results.TransactionFailureResult;
import com.solralio.vim.api.results.TransactionResult;

public class AccountOperationResult {

    public AccountOperationType getAccountOperation() {
        return null;
    }

    public TransactionFailureResult getTransactionFailureResult() {
        return null;
    }

    public TransactionResult getTransactionResult() {
        return null;
    }
}
