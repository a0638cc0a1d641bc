package com.solralio.vim.api.common.account;

import com.solralio.vim.api.results.TransactionFailureResult;
import com.solralio.vim.api.results.TransactionResult;

public class AccountOperationResult {
    private final AccountOperationType accountOperation;
    private final TransactionFailureResult transactionFailureResult;
    private final TransactionResult transactionResult;

    private AccountOperationResult(Builder b) {
        accountOperation = b.accountOperation;
        transactionFailureResult = b.transactionFailureResult;
        transactionResult = b.transactionResult;
    }

    public AccountOperationType getAccountOperation() {
        return accountOperation;
    }

    public TransactionFailureResult getTransactionFailureResult() {
        return transactionFailureResult;
    }

    public TransactionResult getTransactionResult() {
        return transactionResult;
    }

    public static final class Builder {
        private AccountOperationType accountOperation;
        private TransactionFailureResult transactionFailureResult;
        private TransactionResult transactionResult;

        public Builder accountOperation(AccountOperationType accountOperation) {
            this.accountOperation = accountOperation;
            return this;
        }

        public Builder transactionFailureResult(TransactionFailureResult transactionFailureResult) {
            this.transactionFailureResult = transactionFailureResult;
            return this;
        }

        public Builder transactionResult(TransactionResult transactionResult) {
            this.transactionResult = transactionResult;
            return this;
        }

        public AccountOperationResult build() {
            return new AccountOperationResult(this);
        }
    }
}
