/*
 * Holds a read-only snapshot of one account: its id, status, currency, lock and operator strings,
 * and a total and a remaining amount. Instances come only from the nested Builder. Its setters
 * collect values, and its build method checks them before the private constructor copies each
 * field. Getters and toString expose the stored values unchanged, and the built object has no
 * setters.
 */
package com.solralio.vim.api.common.account;

import com.solralio.vim.api.common.CurrencyType;

import java.math.BigDecimal;

public class AccountItem {
    private final AccountId accountId;
    private final AccountStatusType status;
    /**
     * accountLockedBy and operatorId are optional, and build accepts null for both.
     */
    private final String accountLockedBy;
    private final String operatorId;
    private final CurrencyType currency;
    private final BigDecimal totalAmount;
    /**
     * build places no check on this value, so it may be null.
     */
    private final BigDecimal remainingAmount;

    public AccountId getAccountId() {
        return accountId;
    }

    public AccountStatusType getStatus() {
        return status;
    }

    public String getAccountLockedBy() {
        return accountLockedBy;
    }

    public String getOperatorId() {
        return operatorId;
    }

    public CurrencyType getCurrency() {
        return currency;
    }

    public BigDecimal getTotalAmount() {
        return totalAmount;
    }

    public BigDecimal getRemainingAmount() {
        return remainingAmount;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("AccountItem{");
        sb.append("accountId=").append(accountId);
        sb.append(", status=").append(status);
        sb.append(", accountLockedBy='").append(accountLockedBy).append('\'');
        sb.append(", operatorId='").append(operatorId).append('\'');
        sb.append(", currency=").append(currency);
        sb.append(", totalAmount=").append(totalAmount);
        sb.append(", remainingAmount=").append(remainingAmount);
        sb.append('}');
        return sb.toString();
    }

    /**
     * Reads each builder field once, so later setter calls on the same builder do not change an
     * instance already built.
     */
    private AccountItem(final Builder builder) {
        accountId = builder.accountId;
        status = builder.status;
        accountLockedBy = builder.accountLockedBy;
        operatorId = builder.operatorId;
        currency = builder.currency;
        totalAmount = builder.totalAmount;
        remainingAmount = builder.remainingAmount;
    }

    public static final class Builder {
        /**
         * Inclusive upper bound for totalAmount: exactly 99999999.999999 passes, while 100000000
         * fails because compareTo returns 1.
         */
        private static final BigDecimal MAX_AMOUNT =
                new BigDecimal("99999999.999999");
        private AccountId accountId;
        private AccountStatusType status;
        private String accountLockedBy;
        private String operatorId;
        private CurrencyType currency;
        private BigDecimal totalAmount;
        private BigDecimal remainingAmount;

        public final Builder accountId(final AccountId accountId) {
            this.accountId = accountId;
            return this;
        }

        public final Builder status(final AccountStatusType status) {
            this.status = status;
            return this;
        }

        public final Builder accountLockedBy(final String accountLockedBy) {
            this.accountLockedBy = accountLockedBy;
            return this;
        }

        public final Builder operatorId(final String operatorId) {
            this.operatorId = operatorId;
            return this;
        }

        public final Builder currency(final CurrencyType currency) {
            this.currency = currency;
            return this;
        }

        public final Builder totalAmount(final BigDecimal totalAmount) {
            this.totalAmount = totalAmount;
            return this;
        }

        public final Builder remainingAmount(final BigDecimal remainingAmount) {
            this.remainingAmount = remainingAmount;
            return this;
        }

        /**
         * Runs the checks in a fixed order and stops at the first failure, so a builder missing
         * both accountId and currency reports only the account id. Setters may be called in any
         * order and more than once, and the last value wins.
         */
        public final AccountItem build() {
            validateAccountId();
            validateCurrency();
            validateStatus();
            validateTotalAmount();
            return new AccountItem(this);
        }

        private void validateAccountId() {
            if (accountId == null) {
                throw new IllegalArgumentException("Account id is required.");
            }
        }

        private void validateCurrency() {
            if (currency == null) {
                throw new IllegalArgumentException("Currency is required.");
            }
        }

        private void validateStatus() {
            if (status == null) {
                throw new IllegalArgumentException("Status is required.");
            }
        }

        private void validateTotalAmount() {
            if (totalAmount == null) {
                throw new IllegalArgumentException("Total amount is required.");
            }
            // compareTo ignores scale, so 99999999.9999990 equals MAX_AMOUNT and passes, while
            // 99999999.9999991 is greater and throws.
            if (totalAmount.compareTo(MAX_AMOUNT) > 0) {
                throw new IllegalArgumentException("Total amount "
                        + totalAmount
                        + " is greater than maximum allowed amount " + MAX_AMOUNT);
            }
            // The sign checks run only after the upper bound. A zero of any scale, such as 0.00,
            // converts to 0.0 here and is rejected with the zero message.
            if (totalAmount.doubleValue() == 0) {
                throw new IllegalArgumentException("Zero amount is not acceptable.");
            }
            // Reached only for nonzero values. For example, -5 passes the bound check because it
            // is below MAX_AMOUNT, then fails here.
            if (totalAmount.doubleValue() < 0) {
                throw new IllegalArgumentException("Amount may not be less than zero.");
            }
        }
    }
}
