/*
 * Holds the amount requested for a refund, which cannot change once built. The nested Builder
 * stores the value. build then checks that it is non-null, no larger than 99999999.999999 and
 * strictly positive before passing the builder to the private constructor.
 */
package com.solralio.vim.api.common.account;

import java.math.BigDecimal;

public class RefundDetails {
    private final BigDecimal requestedAmount;

    public BigDecimal getRequestedAmount() {
        return requestedAmount;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("RefundDetails{");
        sb.append("requestedAmount=").append(requestedAmount);
        sb.append('}');
        return sb.toString();
    }

    private RefundDetails(final Builder builder) {
        requestedAmount = builder.requestedAmount;
    }

    public static final class Builder {
        /**
         * Inclusive ceiling for requestedAmount. The same value appears in the error text, so a
         * rejected 123456789 reports both numbers.
         */
        private static final BigDecimal MAX_AMOUNT =
                new BigDecimal("99999999.999999");
        private BigDecimal requestedAmount;

        public final Builder requestedAmount(final BigDecimal requestedAmount) {
            this.requestedAmount = requestedAmount;
            return this;
        }

        /**
         * Validation only reads the builder, so after an IllegalArgumentException the builder is
         * unchanged and can be corrected and built again.
         */
        public final RefundDetails build() {
            validateRequestedAmount();
            return new RefundDetails(this);
        }

        private void validateRequestedAmount() {
            if (requestedAmount == null) {
                throw new IllegalArgumentException("Requested amount is required.");
            }
            if (requestedAmount.compareTo(MAX_AMOUNT) > 0) {
                throw new IllegalArgumentException("Requested amount "
                        + requestedAmount
                        + " is greater than maximum allowed amount "
                        + MAX_AMOUNT);
            }
            // An amount of 0 or 0.00 becomes 0.0 as a double and fails here; a negative value such
            // as -0.01 fails the next check instead.
            if (requestedAmount.doubleValue() == 0) {
                throw new IllegalArgumentException("Zero amount is not acceptable.");
            }
            if (requestedAmount.doubleValue() < 0) {
                throw new IllegalArgumentException("Requested amount may not be less than zero.");
            }
        }
    }
}
