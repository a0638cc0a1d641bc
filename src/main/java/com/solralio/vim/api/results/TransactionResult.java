/*
 * Holds the details of a completed transaction as an object whose fields cannot be reassigned,
 * created only through the nested Builder. The Builder collects values through chained setters,
 * and build() hands the Builder to the private constructor, which copies every field across. It
 * has the same identifiers, flags, instrument data and lists as TransactionFailureResult, plus a
 * reconciliation id, three BigDecimal amounts, an authentication method and an approval code. None
 * of these is checked, so a result with every field unset builds successfully, with nulls, false
 * and two empty lists.
 */
package com.solralio.vim.api.results;

import com.solralio.vim.api.common.AuthenticationMethodType;
import com.solralio.vim.api.common.TransactionId;
import com.solralio.vim.api.common.TransactionType;
import com.solralio.vim.api.common.payment_instrument_data.PaymentInstrumentData;
import com.solralio.vim.api.common.receipt.Receipt;
import com.solralio.vim.api.common.token.Token;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.List;

/**
 * Instances are obtained only from Builder.build(), because the constructor is private.
 */
public class TransactionResult {

    private final String ecrId;
    private final String terminalId;
    private final String serviceId;
    private final TransactionType transactionType;
    private final TransactionId ecrTransactionId;
    private final TransactionId terminalTransactionId;
    private final TransactionId acquirerTransactionId;
    private final TransactionId originalAcquirerTransactionId;
    private final String terminalReconciliationId;
    /**
     * All three amounts may be null, and they are kept exactly as given. No sign, scale or sum
     * among them is enforced; for example, authorizedAmount 10.00 with tipAmount 15.00 builds
     * without error.
     */
    private final BigDecimal authorizedAmount;
    private final BigDecimal cashbackAmount;
    private final BigDecimal tipAmount;
    /**
     * Defaults to false when Builder.online(...) is not called.
     */
    private final boolean online;
    private final AuthenticationMethodType authenticationMethod;
    private final String approvalCode;
    private final PaymentInstrumentData paymentInstrumentData;
    /**
     * Never null once built. It holds either the caller's list or Collections.emptyList().
     */
    private final List<Receipt> receipts;
    private final List<Token> tokens;

    public String getEcrId() { return this.ecrId; }

    public String getTerminalId() { return this.terminalId; }

    public String getServiceId() { return this.serviceId; }

    public TransactionType getTransactionType() { return this.transactionType; }

    public TransactionId getEcrTransactionId() { return this.ecrTransactionId; }

    public TransactionId getTerminalTransactionId() { return this.terminalTransactionId; }

    public TransactionId getAcquirerTransactionId() { return this.acquirerTransactionId; }

    public TransactionId getOriginalAcquirerTransactionId() { return this.originalAcquirerTransactionId; }

    public String getTerminalReconciliationId() { return this.terminalReconciliationId; }

    /**
     * Returns the BigDecimal with its original scale, so 10.0 and 10.00 remain distinct values
     * here and print differently. Compare with compareTo, not equals, when scale should not
     * matter.
     */
    public BigDecimal getAuthorizedAmount() { return this.authorizedAmount; }

    public BigDecimal getCashbackAmount() { return this.cashbackAmount; }

    public BigDecimal getTipAmount() { return this.tipAmount; }

    public boolean isOnline() { return this.online; }

    public AuthenticationMethodType getAuthenticationMethod() { return this.authenticationMethod; }

    public String getApprovalCode() { return this.approvalCode; }

    public PaymentInstrumentData getPaymentInstrumentData() { return this.paymentInstrumentData; }

    /**
     * Returns the stored list without wrapping it. An empty default is immutable, and a
     * caller-supplied list is whatever list the caller passed to the builder.
     */
    public List<Receipt> getReceipts() { return this.receipts; }

    /**
     * Same rules as getReceipts(): never null, and immutable when no tokens were set.
     */
    public List<Token> getTokens() { return this.tokens; }

    @Override
    public String toString() {
        // String fields, including terminalReconciliationId and approvalCode, appear in single
        // quotes; amounts use BigDecimal.toString. For example, approvalCode "A1" and
        // authorizedAmount 12.50 render as approvalCode='A1' and authorizedAmount=12.50, while
        // unset values show as null or 'null'.
        return "TransactionResult{" +
                "ecrId='" + this.ecrId + '\'' +
                ", terminalId='" + this.terminalId + '\'' +
                ", serviceId='" + this.serviceId + '\'' +
                ", transactionType=" + this.transactionType +
                ", ecrTransactionId=" + this.ecrTransactionId +
                ", terminalTransactionId=" + this.terminalTransactionId +
                ", acquirerTransactionId=" + this.acquirerTransactionId +
                ", originalAcquirerTransactionId=" + this.originalAcquirerTransactionId +
                ", terminalReconciliationId='" + this.terminalReconciliationId + '\'' +
                ", authorizedAmount=" + this.authorizedAmount +
                ", cashbackAmount=" + this.cashbackAmount +
                ", tipAmount=" + this.tipAmount +
                ", online=" + this.online +
                ", authenticationMethod=" + this.authenticationMethod +
                ", approvalCode='" + this.approvalCode + '\'' +
                ", paymentInstrumentData=" + this.paymentInstrumentData +
                ", receipts=" + this.receipts +
                ", tokens=" + this.tokens +
                '}';
    }

    /**
     * Copies each builder field one by one and does not retain the builder. A field added to
     * Builder must also be assigned here, or it stays null in every result.
     */
    private TransactionResult(final Builder builder) {
        this.ecrId = builder.ecrId;
        this.terminalId = builder.terminalId;
        this.serviceId = builder.serviceId;
        this.transactionType = builder.transactionType;
        this.ecrTransactionId = builder.ecrTransactionId;
        this.terminalTransactionId = builder.terminalTransactionId;
        this.acquirerTransactionId = builder.acquirerTransactionId;
        this.originalAcquirerTransactionId = builder.originalAcquirerTransactionId;
        this.terminalReconciliationId = builder.terminalReconciliationId;
        this.authorizedAmount = builder.authorizedAmount;
        this.cashbackAmount = builder.cashbackAmount;
        this.tipAmount = builder.tipAmount;
        this.online = builder.online;
        this.authenticationMethod = builder.authenticationMethod;
        this.approvalCode = builder.approvalCode;
        this.paymentInstrumentData = builder.paymentInstrumentData;
        // Turning a null list into an empty one lets consumers loop over receipts and tokens
        // without guarding against null.
        this.receipts = builder.receipts != null ? builder.receipts : Collections.emptyList();
        this.tokens = builder.tokens != null ? builder.tokens : Collections.emptyList();
    }

    /**
     * Every setter assigns its argument and returns the same Builder for chaining. A later call to
     * the same setter overwrites the earlier value.
     */
    public static class Builder {
        private String ecrId;
        private String terminalId;
        private String serviceId;
        private TransactionType transactionType;
        private TransactionId ecrTransactionId;
        private TransactionId terminalTransactionId;
        private TransactionId acquirerTransactionId;
        private TransactionId originalAcquirerTransactionId;
        private String terminalReconciliationId;
        private BigDecimal authorizedAmount;
        private BigDecimal cashbackAmount;
        private BigDecimal tipAmount;
        private boolean online;
        private AuthenticationMethodType authenticationMethod;
        private String approvalCode;
        private PaymentInstrumentData paymentInstrumentData;
        private List<Receipt> receipts;
        private List<Token> tokens;

        public Builder ecrId(final String ecrId) {
            this.ecrId = ecrId;
            return this;
        }

        public Builder terminalId(final String terminalId) {
            this.terminalId = terminalId;
            return this;
        }

        public Builder serviceId(final String serviceId) {
            this.serviceId = serviceId;
            return this;
        }

        public Builder transactionType(final TransactionType transactionType) {
            this.transactionType = transactionType;
            return this;
        }

        public Builder ecrTransactionId(final TransactionId ecrTransactionId) {
            this.ecrTransactionId = ecrTransactionId;
            return this;
        }

        public Builder terminalTransactionId(final TransactionId terminalTransactionId) {
            this.terminalTransactionId = terminalTransactionId;
            return this;
        }

        public Builder acquirerTransactionId(final TransactionId acquirerTransactionId) {
            this.acquirerTransactionId = acquirerTransactionId;
            return this;
        }

        public Builder originalAcquirerTransactionId(final TransactionId originalAcquirerTransactionId) {
            this.originalAcquirerTransactionId = originalAcquirerTransactionId;
            return this;
        }

        public Builder terminalReconciliationId(final String terminalReconciliationId) {
            this.terminalReconciliationId = terminalReconciliationId;
            return this;
        }

        /**
         * Accepts null or any BigDecimal value; the value is stored unchanged, and no rounding or
         * currency scale is applied.
         */
        public Builder authorizedAmount(final BigDecimal authorizedAmount) {
            this.authorizedAmount = authorizedAmount;
            return this;
        }

        public Builder cashbackAmount(final BigDecimal cashbackAmount) {
            this.cashbackAmount = cashbackAmount;
            return this;
        }

        public Builder tipAmount(final BigDecimal tipAmount) {
            this.tipAmount = tipAmount;
            return this;
        }

        public Builder online(final boolean online) {
            this.online = online;
            return this;
        }

        /**
         * Stores the method as given; null is allowed and is printed as null by toString.
         */
        public Builder authenticationMethod(AuthenticationMethodType authenticationMethod) {
            this.authenticationMethod = authenticationMethod;
            return this;
        }

        public Builder approvalCode(final String approvalCode) {
            this.approvalCode = approvalCode;
            return this;
        }

        public Builder paymentInstrumentData(final PaymentInstrumentData paymentInstrumentData) {
            this.paymentInstrumentData = paymentInstrumentData;
            return this;
        }

        /**
         * A null argument is allowed and becomes an empty list when build() runs.
         */
        public Builder receipts(final List<Receipt> receipts) {
            this.receipts = receipts;
            return this;
        }

        public Builder tokens(final List<Token> tokens) {
            this.tokens = tokens;
            return this;
        }

        /**
         * Each call constructs a new TransactionResult from the builder's current state. Calling
         * it twice with no changes in between gives two separate objects with equal field values
         * that share the same list instances.
         */
        public TransactionResult build() {
            return new TransactionResult(this);
        }
    }

}
