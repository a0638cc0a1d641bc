/*
 * Holds the input for an account selection: an ECR id and the account items to choose from,
 * collected through the nested Builder. build() requires a non-empty ECR id but sets no lower
 * bound on the items, so an empty list is accepted.
 */
package com.solralio.vim.api.parameters;

import com.solralio.vim.api.common.account.AccountItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AccountSelectionParameters {
    private final String ecrId;
    private final List<AccountItem> accountItems;

    public String getEcrId() {
        return ecrId;
    }

    public List<AccountItem> getAccountItems() {
        return Collections.unmodifiableList(accountItems);
    }

    @Override
    public String toString() {
        return "AccountSelectionParameters{"
                + "ecrId='" + ecrId + '\''
                + ", accountItems=" + accountItems
                + '}';
    }

    private AccountSelectionParameters(final Builder builder) {
        this.ecrId = builder.ecrId;
        this.accountItems = (builder.accountItems != null) ? builder.accountItems : Collections.emptyList();
    }

    public static class Builder {
        private String ecrId;
        private final List<AccountItem> accountItems = new ArrayList<>();

        public Builder ecrId(final String value) {
            this.ecrId = value;
            return this;
        }

        /**
         * Skips a value equal to one already added, so the list stays in insertion order without
         * duplicates; for items X, Y, X the result is [X, Y].
         */
        public Builder addAccountItem(final AccountItem value) {
            if (!accountItems.contains(value)) {
                accountItems.add(value);
            }
            return this;
        }

        public AccountSelectionParameters build() {
            validateEcrId();
            return new AccountSelectionParameters(this);
        }

        private void validateEcrId() {
            if ((ecrId == null) || ecrId.isEmpty()) {
                throw new IllegalArgumentException("EcrId is required.");
            }
        }
    }
}
