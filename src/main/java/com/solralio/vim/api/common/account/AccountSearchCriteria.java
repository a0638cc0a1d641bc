/*
 * Carries search parameters for accounts: a required id search string, an optional operator id and
 * a list of status values without duplicates. The Builder gathers these values, and build rejects
 * a missing search string before the private constructor takes them over.
 */
package com.solralio.vim.api.common.account;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AccountSearchCriteria {
    private final String accountIdSearchString;
    private final List<AccountStatusType> accountStatus;
    private final String operatorId;

    public String getAccountIdSearchString() {
        return accountIdSearchString;
    }

    /**
     * Returns a read-only view, so callers cannot add or remove statuses through it. An empty list
     * means no status was added to the builder.
     */
    public List<AccountStatusType> getAccountStatus() {
        return Collections.unmodifiableList(accountStatus);
    }

    public String getOperatorId() {
        return operatorId;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("AccountSearchCriteria{");
        sb.append("accountIdSearchString='").append(accountIdSearchString).append('\'');
        sb.append(", accountStatus=").append(accountStatus);
        sb.append(", operatorId='").append(operatorId).append('\'');
        sb.append('}');
        return sb.toString();
    }

    private AccountSearchCriteria(final Builder builder) {
        accountIdSearchString = builder.accountIdSearchString;
        // The builder's list is kept as is rather than copied, so statuses added to the same
        // builder after build also show in this instance.
        accountStatus = builder.accountStatus != null ? builder.accountStatus : Collections.emptyList();
        operatorId = builder.operatorId;
    }

    public static class Builder {
        private String accountIdSearchString;
        private final List<AccountStatusType> accountStatus = new ArrayList<>();
        private String operatorId;

        public Builder accountIdSearchString(final String accountIdSearchString) {
            this.accountIdSearchString = accountIdSearchString;
            return this;
        }

        /**
         * Skips a status already in the list, judged by equals, so adding the same value twice
         * keeps one entry and insertion order is preserved.
         */
        public Builder addAccountStatus(final AccountStatusType accountStatus) {
            if (!this.accountStatus.contains(accountStatus)) {
                this.accountStatus.add(accountStatus);
            }
            return this;
        }

        public Builder operatorId(final String operatorId) {
            this.operatorId = operatorId;
            return this;
        }

        public AccountSearchCriteria build() {
            validateParameters();
            return new AccountSearchCriteria(this);
        }

        private void validateParameters() {
            // Only null is rejected; an empty string passes, and the other fields may stay unset.
            if (accountIdSearchString == null) {
                throw new IllegalArgumentException("Account id search string is required.");
            }
        }
    }
}
