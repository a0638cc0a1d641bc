/*
 * Wraps one amount requested for a partial payment in an object that cannot change once built.
 * Build it through the nested Builder. build checks that the amount is present, at most
 * 99999999.999999 and greater than zero before the private constructor stores it.
 */
package com.solralio.vim.api.common.account;

import java.math.BigDecimal;

public class PartialPaymentDetails {
    private final BigDecimal requestedAmount;

    public BigDecimal getRequestedAmount() {
        return requestedAmount;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("PartialPaymentDetails{");
        sb.append("requestedAmount=").append(requestedAmount);
        sb.append('}');
        return sb.toString();
    }

    private PartialPaymentDetails(final Builder builder) {
        requestedAmount = builder.requestedAmount;
    }

    public static final class Builder {
        private static final BigDecimal MAX_AMOUNT =
                new BigDecimal("99999999.999999");
        private BigDecimal requestedAmount;

        public final Builder requestedAmount(final BigDecimal requestedAmount) {
            this.requestedAmount = requestedAmount;
            return this;
        }

        /**
         * The only way to obtain an instance. On a failed check it throws IllegalArgumentException
         * and builds nothing.
         */
        public final PartialPaymentDetails build() {
            validateRequestedAmount();
            return new PartialPaymentDetails(this);
        }

        private void validateRequestedAmount() {
            if (requestedAmount == null) {
                throw new IllegalArgumentException("Requested amount is required.");
            }
            // The bound is inclusive and compareTo ignores scale, so 99999999.99999900 passes
            // while 100000000 throws.
            if (requestedAmount.compareTo(MAX_AMOUNT) > 0) {
                throw new IllegalArgumentException("Requested amount "
                        + requestedAmount
                        + " is greater than maximum allowed amount "
                        + MAX_AMOUNT);
            }
            // Checked before the sign, so 0.000 fails here with the zero message, and only nonzero
            // negatives such as -1 reach the next check.
            if (requestedAmount.doubleValue() == 0) {
                throw new IllegalArgumentException("Zero amount is not acceptable.");
            }
            if (requestedAmount.doubleValue() < 0) {
                throw new IllegalArgumentException("Requested amount may not be less than zero.");
            }
        }
    }
}
