/*
 * Holds card information returned for a transaction: ECR and terminal ids, service id, both
 * transaction ids, payment instrument data, loyalty accounts and tokens. A caller fills the fluent
 * Builder and calls build(). No field is validated, so any field may be null except the two lists,
 * which the constructor replaces with empty lists when unset. Lists that are given are stored as
 * the same instances the builder received.
 */
package com.solralio.vim.api.results;

import com.solralio.vim.api.common.TransactionId;
import com.solralio.vim.api.common.loyalty.LoyaltyAccount;
import com.solralio.vim.api.common.payment_instrument_data.PaymentInstrumentData;
import com.solralio.vim.api.common.token.Token;

import java.util.Collections;
import java.util.List;

public class CardInfoResult {

    private final String ecrId;
    private final String terminalId;
    private final String serviceId;
    private final TransactionId ecrTransactionId;
    private final TransactionId terminalTransactionId;
    private final PaymentInstrumentData paymentInstrumentData;
    private final List<LoyaltyAccount> loyaltyAccounts;
    private final List<Token> tokens;

    public String getEcrId() {
        return ecrId;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public String getServiceId() {
        return serviceId;
    }

    public TransactionId getEcrTransactionId() {
        return ecrTransactionId;
    }

    public TransactionId getTerminalTransactionId() {
        return terminalTransactionId;
    }

    public PaymentInstrumentData getPaymentInstrumentData() {
        return paymentInstrumentData;
    }

    /**
     * Returns the stored list itself. If one was given to the builder, later changes to it show
     * here; otherwise this is an immutable empty list that rejects add.
     */
    public List<LoyaltyAccount> getLoyaltyAccounts() {
        return loyaltyAccounts;
    }

    public List<Token> getTokens() {
        return tokens;
    }

    @Override
    public String toString() {
        return "CardInfoResult{" +
                "ecrId='" + ecrId + '\'' +
                ", terminalId='" + terminalId + '\'' +
                ", serviceId='" + serviceId + '\'' +
                ", ecrTransactionId=" + ecrTransactionId +
                ", terminalTransactionId=" + terminalTransactionId +
                ", paymentInstrumentData=" + paymentInstrumentData +
                ", loyaltyAccounts=" + loyaltyAccounts +
                ", tokens=" + tokens +
                '}';
    }

    /**
     * Private, so instances are made only through Builder.build().
     */
    private CardInfoResult(Builder builder) {
        ecrId = builder.ecrId;
        terminalId = builder.terminalId;
        serviceId = builder.serviceId;
        ecrTransactionId = builder.ecrTransactionId;
        terminalTransactionId = builder.terminalTransactionId;
        paymentInstrumentData = builder.paymentInstrumentData;
        // Null becomes Collections.emptyList(), so the getters never return null. For example, a
        // builder with only ecrId set yields loyaltyAccounts=[] and tokens=[] in toString.
        loyaltyAccounts = builder.loyaltyAccounts != null ? builder.loyaltyAccounts : Collections.<LoyaltyAccount>emptyList();
        tokens = builder.tokens != null ? builder.tokens : Collections.<Token>emptyList();
    }


    /**
     * Every setter overwrites the previous value, so calling tokens twice keeps only the second
     * list; the builder holds no defaults.
     */
    public static final class Builder {
        private String ecrId;
        private String terminalId;
        private String serviceId;
        private TransactionId ecrTransactionId;
        private TransactionId terminalTransactionId;
        private PaymentInstrumentData paymentInstrumentData;
        private List<LoyaltyAccount> loyaltyAccounts;
        private List<Token> tokens;

        public final Builder ecrId(String ecrId) {
            this.ecrId = ecrId;
            return this;
        }

        public final Builder terminalId(String terminalId) {
            this.terminalId = terminalId;
            return this;
        }

        public final Builder serviceId(String serviceId) {
            this.serviceId = serviceId;
            return this;
        }

        public final Builder ecrTransactionId(TransactionId ecrTransactionId) {
            this.ecrTransactionId = ecrTransactionId;
            return this;
        }

        public final Builder terminalTransactionId(TransactionId terminalTransactionId) {
            this.terminalTransactionId = terminalTransactionId;
            return this;
        }

        public final Builder paymentInstrumentData(PaymentInstrumentData paymentInstrumentData) {
            this.paymentInstrumentData = paymentInstrumentData;
            return this;
        }

        public final Builder loyaltyAccounts(List<LoyaltyAccount> loyaltyAccounts) {
            this.loyaltyAccounts = loyaltyAccounts;
            return this;
        }

        public final Builder tokens(List<Token> tokens) {
            this.tokens = tokens;
            return this;
        }

        /**
         * Performs no checks. Calling it twice gives two results that share the same list
         * instances.
         */
        public final CardInfoResult build() {
            return new CardInfoResult(this);
        }
    }
}
