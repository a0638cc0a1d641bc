/*
 * Holds the details of a transaction that ended with an error as an object whose fields cannot be
 * reassigned, built through the nested Builder. A caller sets any subset of values on a Builder,
 * then calls build(), and the private constructor copies each builder field into the matching
 * final field. Nothing is validated, so any value that was never set comes back from its getter as
 * null, except online, which is false, and the two lists, which become empty lists. toString lists
 * every field in declaration order for logging.
 */
package com.solralio.vim.api.results;

import com.solralio.vim.api.common.FailureErrorType;
import com.solralio.vim.api.common.TransactionId;
import com.solralio.vim.api.common.TransactionType;
import com.solralio.vim.api.common.payment_instrument_data.PaymentInstrumentData;
import com.solralio.vim.api.common.receipt.Receipt;
import com.solralio.vim.api.common.token.Token;

import java.util.Collections;
import java.util.List;

/**
 * Has no public constructor, so Builder.build() is the only way to get an instance.
 */
public class TransactionFailureResult {

    private final String ecrId;
    private final String terminalId;
    private final String serviceId;
    /**
     * The only field that sets this type apart from TransactionResult, alongside additionalReason;
     * both may be null, because build() does not require them.
     */
    private final FailureErrorType error;
    private final String additionalReason;
    private final TransactionType transactionType;
    private final TransactionId ecrTransactionId;
    private final TransactionId terminalTransactionId;
    private final TransactionId acquirerTransactionId;
    private final TransactionId originalAcquirerTransactionId;
    /**
     * Stays false when Builder.online(...) is never called, since a primitive boolean has no unset
     * state.
     */
    private final boolean online;
    private final PaymentInstrumentData paymentInstrumentData;
    /**
     * Never null after construction. It is either the list handed to the builder or
     * Collections.emptyList().
     */
    private final List<Receipt> receipts;
    private final List<Token> tokens;

    public String getEcrId() { return this.ecrId; }

    public String getTerminalId() { return this.terminalId; }

    public String getServiceId() { return this.serviceId; }

    public FailureErrorType getError() { return this.error; }

    public String getAdditionalReason() { return this.additionalReason; }

    public TransactionType getTransactionType() { return this.transactionType; }

    public TransactionId getEcrTransactionId() { return this.ecrTransactionId; }

    public TransactionId getTerminalTransactionId() { return this.terminalTransactionId; }

    public TransactionId getAcquirerTransactionId() { return this.acquirerTransactionId; }

    public TransactionId getOriginalAcquirerTransactionId() { return this.originalAcquirerTransactionId; }

    public boolean isOnline() { return this.online; }

    public PaymentInstrumentData getPaymentInstrumentData() { return this.paymentInstrumentData; }

    /**
     * Returns the stored list itself. When no receipts were set, this is the immutable
     * Collections.emptyList(), so calling add on it throws UnsupportedOperationException.
     */
    public List<Receipt> getReceipts() { return this.receipts; }

    public List<Token> getTokens() { return this.tokens; }

    @Override
    public String toString() {
        // String values are wrapped in single quotes, and null concatenates as the text null. For
        // example, ecrId "E1" gives ecrId='E1', an unset ecrId gives ecrId='null', and unset lists
        // print as [].
        return "TransactionFailureResult{" +
                "ecrId='" + this.ecrId + '\'' +
                ", terminalId='" + this.terminalId + '\'' +
                ", serviceId='" + this.serviceId + '\'' +
                ", error=" + this.error +
                ", additionalReason='" + this.additionalReason + '\'' +
                ", transactionType=" + this.transactionType +
                ", ecrTransactionId=" + this.ecrTransactionId +
                ", terminalTransactionId=" + this.terminalTransactionId +
                ", acquirerTransactionId=" + this.acquirerTransactionId +
                ", originalAcquirerTransactionId=" + this.originalAcquirerTransactionId +
                ", online=" + this.online +
                ", paymentInstrumentData=" + this.paymentInstrumentData +
                ", receipts=" + this.receipts +
                ", tokens=" + this.tokens +
                '}';
    }

    /**
     * Reads the builder's fields once and keeps no reference to the builder, so setter calls made
     * after build() do not change this instance. The lists are the exception: the same list
     * objects are kept.
     */
    private TransactionFailureResult(final Builder builder) {
        this.ecrId = builder.ecrId;
        this.terminalId = builder.terminalId;
        this.serviceId = builder.serviceId;
        this.error = builder.error;
        this.additionalReason = builder.additionalReason;
        this.transactionType = builder.transactionType;
        this.ecrTransactionId = builder.ecrTransactionId;
        this.terminalTransactionId = builder.terminalTransactionId;
        this.acquirerTransactionId = builder.acquirerTransactionId;
        this.originalAcquirerTransactionId = builder.originalAcquirerTransactionId;
        this.online = builder.online;
        this.paymentInstrumentData = builder.paymentInstrumentData;
        // Replacing null here means callers can iterate getReceipts() and getTokens() without a
        // null check, even when the builder setters were never called or were given null.
        this.receipts = builder.receipts != null ? builder.receipts : Collections.emptyList();
        this.tokens = builder.tokens != null ? builder.tokens : Collections.emptyList();
    }

    /**
     * Each setter stores its argument and returns this so calls can be chained. Calling a setter
     * twice keeps the last value, and every field starts as null or false.
     */
    public static class Builder {
        private String ecrId;
        private String terminalId;
        private String serviceId;
        private FailureErrorType error;
        private String additionalReason;
        private TransactionType transactionType;
        private TransactionId ecrTransactionId;
        private TransactionId terminalTransactionId;
        private TransactionId acquirerTransactionId;
        private TransactionId originalAcquirerTransactionId;
        private boolean online;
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

        public Builder error(final FailureErrorType error) {
            this.error = error;
            return this;
        }

        public Builder additionalReason(final String additionalReason) {
            this.additionalReason = additionalReason;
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

        public Builder online(final boolean online) {
            this.online = online;
            return this;
        }

        public Builder paymentInstrumentData(final PaymentInstrumentData paymentInstrumentData) {
            this.paymentInstrumentData = paymentInstrumentData;
            return this;
        }

        /**
         * Passing null is allowed and ends up as an empty list in the built result.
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
         * Creates a new result from the builder's current values on each call. One builder can
         * therefore produce several results, for example before and after changing error.
         */
        public TransactionFailureResult build() {
            return new TransactionFailureResult(this);
        }
    }
}
