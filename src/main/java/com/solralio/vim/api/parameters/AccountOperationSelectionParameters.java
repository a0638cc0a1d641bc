/*
 * Holds the input for an account operation selection: an ECR id, the account item, the account
 * operation results and the current result. Values are gathered through the nested Builder, whose
 * build() checks the required fields and only then hands itself to the private constructor, which
 * copies the references. The result list the object keeps is the builder's own list, and
 * getAccountOperationResult exposes it only through a read-only view.
 */
package com.solralio.vim.api.parameters;

import com.solralio.vim.api.common.account.AccountItem;
import com.solralio.vim.api.common.account.AccountOperationResult;
import com.solralio.vim.api.common.account.CurrentAccountOperationResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AccountOperationSelectionParameters {
    private final String ecrId;
    private final AccountItem accountItem;
    private final List<AccountOperationResult> accountOperationResult;
    private final CurrentAccountOperationResult currentAccountOperationResult;

    public String getEcrId() {
        return ecrId;
    }

    public AccountItem getAccountItem() {
        return accountItem;
    }

    public List<AccountOperationResult> getAccountOperationResult() {
        return Collections.unmodifiableList(accountOperationResult);
    }

    public CurrentAccountOperationResult getCurrentAccountOperationResult() {
        return currentAccountOperationResult;
    }

    @Override
    public String toString() {
        return "AccountOperationSelectionParameters{"
                + "ecrId='" + ecrId + '\''
                + ", accountItem=" + accountItem
                + ", accountOperationResult=" + accountOperationResult
                + ", currentAccountOperationResult=" + currentAccountOperationResult
                + '}';
    }

    private AccountOperationSelectionParameters(Builder builder) {
        this.ecrId = builder.ecrId;
        this.accountItem = builder.accountItem;
        this.accountOperationResult =
                (builder.accountOperationResults != null) ? builder.accountOperationResults
                        : Collections.emptyList();
        this.currentAccountOperationResult = builder.currentAccountOperationResult;
    }

    public static class Builder {
        private String ecrId;
        private AccountItem accountItem;
        private CurrentAccountOperationResult currentAccountOperationResult;
        /**
         * Created once per builder and never replaced, so it is never null. Add order is kept and
         * an element equal to one already present is dropped: adding results A, B, A leaves [A,
         * B].
         */
        private final List<AccountOperationResult> accountOperationResults = new ArrayList<>();

        public AccountOperationSelectionParameters.Builder ecrId(final String value) {
            this.ecrId = value;
            return this;
        }

        public AccountOperationSelectionParameters.Builder accountItem(final AccountItem value) {
            this.accountItem = value;
            return this;
        }

        public AccountOperationSelectionParameters.Builder addAccountOperationResult(final AccountOperationResult value) {
            if (!accountOperationResults.contains(value)) {
                accountOperationResults.add(value);
            }
            return this;
        }

        public AccountOperationSelectionParameters.Builder currentAccountOperationResult(
                final CurrentAccountOperationResult value) {
            this.currentAccountOperationResult = value;
            return this;
        }

        /**
         * ecrId is checked before accountItem, so when both are missing the exception names EcrId.
         * currentAccountOperationResult may stay null and the result list may be empty.
         */
        public AccountOperationSelectionParameters build() {
            validateEcrId();
            validateAccountItem();
            return new AccountOperationSelectionParameters(this);
        }

        private void validateEcrId() {
            // Rejects both null and the empty string; a blank value such as " " still passes
            // because only isEmpty() is tested.
            if ((ecrId == null) || ecrId.isEmpty()) {
                throw new IllegalArgumentException("EcrId is required.");
            }
        }

        private void validateAccountItem() {
            if (accountItem == null) {
                throw new IllegalArgumentException("Account item is required.");
            }
        }

    }
}
