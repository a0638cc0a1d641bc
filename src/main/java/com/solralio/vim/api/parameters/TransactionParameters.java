/*
 * Collects and checks the inputs for one payment transaction of type purchase, reversal or refund,
 * and freezes them into an object with final fields. Callers use PurchaseBuilder, ReversalBuilder
 * or RefundBuilder. Each of these fixes the transaction type and makes public only the setters
 * that fit that type, returning its own type so calls can chain. build() runs every validation in
 * a fixed order and throws IllegalArgumentException at the first rule that fails. Only after that
 * does the private constructor copy the builder's values, draw a new service id and copy the token
 * list. Each builder reads its default currency from the VimContext configuration when it is
 * created.
 */
package com.solralio.vim.api.parameters;

import com.solralio.vim.api.common.CurrencyType;
import com.solralio.vim.api.common.TransactionId;
import com.solralio.vim.api.common.TransactionType;
import com.solralio.vim.api.common.token.TokenRequest;
import com.solralio.vim.internal.context.VimContext;
import com.solralio.vim.internal.ids.CounterType;
import com.solralio.vim.internal.ids.MessageIdGenerator;
import com.solralio.vim.internal.util.ByteArrayUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TransactionParameters {

    /**
     * Required for every type; a null or empty value fails validateEcrId.
     */
    private final String ecrId;
    private final String terminalId;
    /**
     * No builder can set this; it is drawn from the SERVICE_REQUEST counter of MessageIdGenerator
     * on each build() call.
     */
    private final String serviceId;
    private final TransactionType transactionType;
    /**
     * Required unless the type is Reversal. A value counts as missing when it is null, has a null
     * or empty id, or has a null timestamp or one whose getTime() is 0.
     */
    private final TransactionId ecrTransactionId;
    /**
     * Checked only for Reversal, with the same missing-value rule as ecrTransactionId.
     */
    private final TransactionId terminalTransactionId;
    private final CurrencyType currency;
    /**
     * Once built, this is always non-null, above zero and at most MAX_AMOUNT, because
     * validateAmount runs before the constructor.
     */
    private final BigDecimal amount;
    /**
     * Null means no cashback. When set, the type must be Purchase and the value must be strictly
     * below amount.
     */
    private final BigDecimal cashbackAmount;
    /**
     * False unless set; only PurchaseBuilder makes a setter for it public.
     */
    private final boolean forceOffline;
    /**
     * Optional; when non-null it must pass ByteArrayUtils.canEncodeUtf8.
     */
    private final String ecrToGatewayData;
    /**
     * The constructor fills this with its own copy, holding each token request once, in the order
     * it was first added.
     */
    private final List<TokenRequest> tokenRequests;

    public String getEcrId() {
        return ecrId;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public String getServiceId() {
        return serviceId;
    }

    public TransactionType getTransactionType() {
        return transactionType;
    }

    public TransactionId getEcrTransactionId() {
        return ecrTransactionId;
    }

    public TransactionId getTerminalTransactionId() {
        return terminalTransactionId;
    }

    public CurrencyType getCurrency() {
        return currency;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public BigDecimal getCashbackAmount() {
        return cashbackAmount;
    }

    public boolean isForceOffline() {
        return forceOffline;
    }

    public String getEcrToGatewayData() {
        return ecrToGatewayData;
    }

    /**
     * Read-only view of the list the builder filled. The list was copied at build time, so this
     * view does not wrap the object the builder holds.
     */
    public List<TokenRequest> getTokenRequests() {
        return Collections.unmodifiableList(tokenRequests);
    }

    @Override
    public String toString() {
        return "TransactionParameters{" +
                "ecrId='" + ecrId + '\'' +
                ", terminalId='" + terminalId + '\'' +
                ", serviceId='" + serviceId + '\'' +
                ", transactionType=" + transactionType +
                ", ecrTransactionId=" + ecrTransactionId +
                ", terminalTransactionId=" + terminalTransactionId +
                ", currency=" + currency +
                ", amount=" + amount +
                ", cashbackAmount=" + cashbackAmount +
                ", forceOffline=" + forceOffline +
                ", ecrToGatewayData='" + ecrToGatewayData + '\'' +
                ", tokenRequests=" + tokenRequests +
                '}';
    }

    /**
     * Runs only from Builder.build() after validateParameters has passed, so every field copied
     * here already meets the builder's rules.
     */
    private TransactionParameters(Builder builder) {
        ecrId = builder.ecrId;
        terminalId = builder.terminalId;
        // every built transaction gets a freshly generated service id
        serviceId = MessageIdGenerator.nextId(CounterType.SERVICE_REQUEST);
        transactionType = builder.transactionType;
        ecrTransactionId = builder.ecrTransactionId;
        terminalTransactionId = builder.terminalTransactionId;
        currency = builder.currency;
        amount = builder.amount;
        cashbackAmount = builder.cashbackAmount;
        forceOffline = builder.forceOffline;
        ecrToGatewayData = builder.ecrToGatewayData;
        // Because of this copy, token requests added to the same builder after build() do not
        // reach this object.
        tokenRequests = new ArrayList<>(builder.tokenRequests);
    }


    /**
     * Holds the shared state and rules for all transaction types. The class is package-private and
     * its setters are protected, so outside the package a caller can reach a setter only where a
     * subclass overrides it as public. That is how each subclass limits the fields its type can
     * set.
     */
    static class Builder {

        /**
         * Upper bound checked with compareTo, which ignores scale: 99999999.9999990 passes, while
         * 100000000 and 99999999.9999991 fail.
         */
        private static final BigDecimal MAX_AMOUNT = new BigDecimal("99999999.999999");

        private final TransactionType transactionType;
        private String ecrId;
        private String terminalId;
        private TransactionId ecrTransactionId;
        private TransactionId terminalTransactionId;
        private BigDecimal amount;
        private BigDecimal cashbackAmount;
        /**
         * Evaluated once, when the builder is constructed, so VimContext must already hold a
         * config at that point. A default changed later does not affect an existing builder.
         * ReversalBuilder has no currency setter, so it always uses this value, which must be
         * non-null for build() to pass.
         */
        private CurrencyType currency = VimContext.getInstance().getConfig().getDefaultCurrency();
        private boolean forceOffline;
        private String ecrToGatewayData;
        private List<TokenRequest> tokenRequests = new ArrayList<>();

        public Builder(TransactionType transactionType) {
            this.transactionType = transactionType;
        }

        public Builder(TransactionType transactionType, TransactionId transactionId) {
            this.transactionType = transactionType;
            this.ecrTransactionId = transactionId;
        }

        protected Builder ecrId(String ecrId) {
            this.ecrId = ecrId;
            return this;
        }

        protected Builder terminalId(String terminalId) {
            this.terminalId = terminalId;
            return this;
        }

        protected Builder ecrTransactionId(TransactionId ecrTransactionId) {
            this.ecrTransactionId = ecrTransactionId;
            return this;
        }

        protected Builder terminalTransactionId(TransactionId terminalTransactionId) {
            this.terminalTransactionId = terminalTransactionId;
            return this;
        }

        protected Builder amount(BigDecimal amount) {
            this.amount = amount;
            return this;
        }

        protected Builder cashbackAmount(BigDecimal cashbackAmount) {
            this.cashbackAmount = cashbackAmount;
            return this;
        }

        protected Builder currency(CurrencyType currency) {
            this.currency = currency;
            return this;
        }

        protected Builder forceOffline(boolean forceOffline) {
            this.forceOffline = forceOffline;
            return this;
        }

        protected Builder ecrToGatewayData(String ecrToGatewayData) {
            this.ecrToGatewayData = ecrToGatewayData;
            return this;
        }


        protected Builder addTokenRequest(TokenRequest tokenRequest) {
            // contains uses equals, so a request equal to one already present is dropped and
            // first-addition order is kept; adding A, B, A leaves [A, B].
            if (!tokenRequests.contains(tokenRequest)) {
                tokenRequests.add(tokenRequest);
            }
            return this;
        }

        public TransactionParameters build() {
            // Throws before construction, so a failed build creates no object and draws no service
            // id.
            validateParameters();
            return new TransactionParameters(this);
        }

        /**
         * Order matters. The type is checked first so that a null type reports itself rather than
         * tripping the cashback rule. validateAmount runs before validateCashbackAmount so that
         * amount is known to be non-null before cashbackAmount.compareTo(amount) runs. Only the
         * first failure is reported.
         */
        private void validateParameters() {
            validateTransactionType();
            validateEcrTransactionId();
            validateAmount();
            validateCashbackAmount();
            validateCurrency();
            validateEcrId();
            validateTerminalId();
            validateTerminalTransactionId();
            validateEcrToGatewayData();
        }

        private void validateAmount() {
            // Checked first because the compareTo below would throw NullPointerException on null.
            if (amount == null) {
                throw new IllegalArgumentException("Amount is required.");
            }
            if (amount.compareTo(MAX_AMOUNT) > 0) {
                throw new IllegalArgumentException("Amount " + amount + " is greater than maximum allowed amount " + MAX_AMOUNT);
            }
            // Comparing the double value treats zero at any scale alike, so 0, 0.00 and 0E+3 are
            // all rejected here.
            if (amount.doubleValue() == 0) {
                throw new IllegalArgumentException("Zero amount is not acceptable.");
            }
            // A negative value such as -5 passes the maximum check above and is caught only here.
            if (amount.doubleValue() < 0) {
                throw new IllegalArgumentException("Amount may not be less than zero.");
            }
        }

        private void validateCashbackAmount() {
            if (cashbackAmount != null) {
                // Reached only when cashback is set; any type other than Purchase fails here.
                if (transactionType != TransactionType.Purchase) {
                    throw new IllegalArgumentException("Cashback is only allowed for purchase transactions");
                }
                // Cashback must be strictly less than the total. With amount 10.00, cashback 9.99
                // passes, while 10.00 and 10.0 both fail because compareTo ignores scale.
                if (cashbackAmount.compareTo(amount) >= 0) {
                    throw new IllegalArgumentException("CashbackAmount " + cashbackAmount + " is greater than or equal to total amount " + amount);
                }
            }
        }

        private void validateCurrency() {
            if (currency == null) {
                throw new IllegalArgumentException("Currency is required.");
            }
        }

        private void validateEcrTransactionId() {
            // Reversal is exempt; it relies on terminalId and terminalTransactionId, which are
            // required only for that type.
            if (transactionType != TransactionType.Reversal) {
                if (isTransactionIdInvalid(ecrTransactionId)) {
                    throw new IllegalArgumentException("EcrTransactionId is required.");
                }
            }
        }

        private void validateTransactionType() {
            if (transactionType == null) {
                throw new IllegalArgumentException("TransactionType is required.");
            }
        }

        private void validateEcrId() {
            if (ecrId == null || ecrId.isEmpty()) {
                throw new IllegalArgumentException("EcrId is required.");
            }
        }

        private void validateTerminalId() {
            // Other types may leave terminalId null or empty.
            if (transactionType == TransactionType.Reversal) {
                if (terminalIdIsInvalid()) {
                    throw new IllegalArgumentException("TerminalId is required.");
                }
            }
        }

        private void validateTerminalTransactionId() {
            if (transactionType == TransactionType.Reversal) {
                if (isTransactionIdInvalid(terminalTransactionId)) {
                    throw new IllegalArgumentException("TerminalTransactionId is required.");
                }
            }
        }

        private void validateEcrToGatewayData() {
            // A null value skips the check, which keeps the field optional.
            if (ecrToGatewayData != null && !ByteArrayUtils.canEncodeUtf8(ecrToGatewayData)) {
                throw new IllegalArgumentException("Invalid ecr-to-gateway data. Not possible to UTF-8 encode: " + ecrToGatewayData);
            }
        }

        /**
         * Also applied to terminalTransactionId despite the parameter name. The conditions are
         * ordered so that each getter is called only on a non-null receiver.
         */
        private boolean isTransactionIdInvalid(TransactionId ecrTransactionId) {
            return ecrTransactionId == null || ecrTransactionId.getId() == null ||
                    ecrTransactionId.getId().isEmpty() ||
                    ecrTransactionId.getTimestamp() == null || ecrTransactionId.getTimestamp().getTime() == 0;
        }

        private boolean terminalIdIsInvalid() {
            return terminalId == null || terminalId.isEmpty();
        }

    }

    /**
     * Only this builder makes cashbackAmount and forceOffline public. It offers no terminal id
     * setters, since those fields are checked only for Reversal.
     */
    public static class PurchaseBuilder extends Builder {
        public PurchaseBuilder() {
            super(TransactionType.Purchase);
        }

        @Override
        public PurchaseBuilder ecrId(String ecrId) {
            super.ecrId(ecrId);
            return this;
        }

        @Override
        public PurchaseBuilder ecrTransactionId(TransactionId ecrTransactionId) {
            super.ecrTransactionId(ecrTransactionId);
            return this;
        }

        @Override
        public PurchaseBuilder currency(CurrencyType currency) {
            super.currency(currency);
            return this;
        }

        @Override
        public PurchaseBuilder amount(BigDecimal amount) {
            super.amount(amount);
            return this;
        }

        @Override
        public PurchaseBuilder cashbackAmount(BigDecimal cashbackAmount) {
            super.cashbackAmount(cashbackAmount);
            return this;
        }

        @Override
        public PurchaseBuilder forceOffline(boolean forceOffline) {
            super.forceOffline(forceOffline);
            return this;
        }

        @Override
        public PurchaseBuilder ecrToGatewayData(String ecrToGatewayData) {
            super.ecrToGatewayData(ecrToGatewayData);
            return this;
        }

        @Override
        public PurchaseBuilder addTokenRequest(TokenRequest tokenRequest) {
            super.addTokenRequest(tokenRequest);
            return this;
        }
    }

    /**
     * Makes only ecrId, terminalId, terminalTransactionId and amount public. build() requires all
     * three ids plus a positive amount, while currency stays at the configured default and
     * ecrTransactionId stays null.
     */
    public static class ReversalBuilder extends Builder {
        public ReversalBuilder() {
            super(TransactionType.Reversal);
        }

        @Override
        public ReversalBuilder ecrId(String ecrId) {
            super.ecrId(ecrId);
            return this;
        }

        @Override
        public ReversalBuilder terminalId(String terminalId) {
            super.terminalId(terminalId);
            return this;
        }

        @Override
        public ReversalBuilder terminalTransactionId(TransactionId terminalTransactionId) {
            super.terminalTransactionId(terminalTransactionId);
            return this;
        }

        @Override
        public ReversalBuilder amount(BigDecimal amount) {
            super.amount(amount);
            return this;
        }
    }

    /**
     * Needs an ecrTransactionId, as a purchase does. terminalTransactionId can be set but is not
     * validated for this type, and with no cashback setter cashbackAmount stays null.
     */
    public static class RefundBuilder extends Builder {
        public RefundBuilder() {
            super(TransactionType.Refund);
        }

        @Override
        public RefundBuilder ecrId(String ecrId) {
            super.ecrId(ecrId);
            return this;
        }

        @Override
        public RefundBuilder ecrTransactionId(TransactionId ecrTransactionId) {
            super.ecrTransactionId(ecrTransactionId);
            return this;
        }

        @Override
        public RefundBuilder terminalTransactionId(TransactionId terminalTransactionId) {
            super.terminalTransactionId(terminalTransactionId);
            return this;
        }

        @Override
        public RefundBuilder amount(BigDecimal amount) {
            super.amount(amount);
            return this;
        }

        @Override
        public RefundBuilder currency(CurrencyType currency) {
            super.currency(currency);
            return this;
        }

        @Override
        public RefundBuilder ecrToGatewayData(String ecrToGatewayData) {
            super.ecrToGatewayData(ecrToGatewayData);
            return this;
        }

        @Override
        public RefundBuilder addTokenRequest(TokenRequest tokenRequest) {
            super.addTokenRequest(tokenRequest);
            return this;
        }
    }
}
