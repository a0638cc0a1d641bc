package com.solralio.vim.api.common.account;

import com.solralio.vim.api.common.TransactionId;

public class CurrentAccountOperationResult {
    private final AccountOperationType accountOperation;
    private final TransactionId terminalTransactionId;

    private CurrentAccountOperationResult(Builder b) {
        accountOperation = b.accountOperation;
        terminalTransactionId = b.terminalTransactionId;
    }

    public AccountOperationType getAccountOperation() {
        return accountOperation;
    }

    public TransactionId getTerminalTransactionId() {
        return terminalTransactionId;
    }

    public static final class Builder {
        private AccountOperationType accountOperation;
        private TransactionId terminalTransactionId;

        public Builder accountOperation(AccountOperationType accountOperation) {
            this.accountOperation = accountOperation;
            return this;
        }

        public Builder terminalTransactionId(TransactionId terminalTransactionId) {
            this.terminalTransactionId = terminalTransactionId;
            return this;
        }

        public CurrentAccountOperationResult build() {
            return new CurrentAccountOperationResult(this);
        }
    }
}
