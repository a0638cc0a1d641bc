/*
 * Describes a reversal: the terminal transaction it refers to and the amount being reversed. A
 * nested Builder collects both values. build requires the transaction id and an amount that is
 * present, no more than 99999999.999999 and above zero. The resulting object cannot change and
 * exposes both values through getters and toString.
 */
package com.solralio.vim.api.common.account;

import com.solralio.vim.api.common.TransactionId;

import java.math.BigDecimal;

public class ReversalDetails {
    private final TransactionId terminalTransactionId;
    private final BigDecimal reversedAmount;

    public TransactionId getTerminalTransactionId() {
        return terminalTransactionId;
    }

    public BigDecimal getReversedAmount() {
        return reversedAmount;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("ReversalDetails{");
        sb.append("terminalTransactionId=").append(terminalTransactionId);
        sb.append(", reversedAmount=").append(reversedAmount);
        sb.append('}');
        return sb.toString();
    }

    private ReversalDetails(final Builder builder) {
        terminalTransactionId = builder.terminalTransactionId;
        reversedAmount = builder.reversedAmount;
    }

    public static final class Builder {
        /**
         * Same inclusive ceiling as the other amount holders in this package, so 99999999.999999
         * itself is accepted.
         */
        private static final BigDecimal MAX_AMOUNT =
                new BigDecimal("99999999.999999");
        private TransactionId terminalTransactionId;
        private BigDecimal reversedAmount;

        public final Builder terminalTransactionId(final TransactionId terminalTransactionId) {
            this.terminalTransactionId = terminalTransactionId;
            return this;
        }

        public final Builder reversedAmount(final BigDecimal reversedAmount) {
            this.reversedAmount = reversedAmount;
            return this;
        }

        /**
         * The transaction id is checked before the amount, so a builder with neither value set
         * reports only the missing id.
         */
        public final ReversalDetails build() {
            validateTransactionId();
            validateReversedAmount();
            return new ReversalDetails(this);
        }

        private void validateTransactionId() {
            if (terminalTransactionId == null) {
                throw new IllegalArgumentException("Terminal transaction id is required.");
            }
        }

        private void validateReversedAmount() {
            if (reversedAmount == null) {
                throw new IllegalArgumentException("Reversed amount is required.");
            }
            // compareTo ignores scale, so 100000000.00 is rejected here and 99999999.999999000 is
            // accepted.
            if (reversedAmount.compareTo(MAX_AMOUNT) > 0) {
                throw new IllegalArgumentException("Reversed amount "
                        + reversedAmount
                        + " is greater than maximum allowed amount "
                        + MAX_AMOUNT);
            }
            // A zero of any scale fails here. Negative values such as -2.50 pass the two earlier
            // checks and fail only at the last one.
            if (reversedAmount.doubleValue() == 0) {
                throw new IllegalArgumentException("Zero amount is not acceptable.");
            }
            if (reversedAmount.doubleValue() < 0) {
                throw new IllegalArgumentException("Reversed amount may not be less than zero.");
            }
        }
    }
}
