/*
 * Holds the outcome of a reconciliation: ECR and terminal ids, service id, reconciliation type and
 * transaction totals. A caller fills the fluent Builder and calls build(), which validates
 * nothing. The constructor replaces an unset totals list with an immutable empty list.
 */
package com.solralio.vim.api.results;

import com.solralio.vim.api.common.ReconciliationType;
import com.solralio.vim.api.common.transaction_totals.TransactionTotal;

import java.util.Collections;
import java.util.List;

public class ReconciliationResult {
    private final String ecrId;
    private final String terminalId;
    private final String serviceId;
    private final ReconciliationType reconciliationType;
    private final List<TransactionTotal> transactionTotals;

    public String getEcrId() {
        return ecrId;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public String getServiceId() {
        return serviceId;
    }

    public ReconciliationType getReconciliationType() {
        return reconciliationType;
    }

    /**
     * Never null. Returns the list passed to the builder itself, or an immutable empty list when
     * none was given.
     */
    public List<TransactionTotal> getTransactionTotals() {
        return transactionTotals;
    }

    @Override
    public String toString() {
        return "ReconciliationResult{" +
                "ecrId='" + ecrId + '\'' +
                ", terminalId='" + terminalId + '\'' +
                ", serviceId='" + serviceId + '\'' +
                ", reconciliationType=" + reconciliationType +
                ", transactionTotals=" + transactionTotals +
                '}';
    }

    private ReconciliationResult(Builder builder) {
        ecrId = builder.ecrId;
        terminalId = builder.terminalId;
        serviceId = builder.serviceId;
        reconciliationType = builder.reconciliationType;
        // For example, a builder whose transactionTotals setter was never called, or was called
        // with null, yields transactionTotals=[] in toString and an empty list from the getter.
        transactionTotals = builder.transactionTotals != null ? builder.transactionTotals : Collections.<TransactionTotal>emptyList();
    }


    public static final class Builder {
        private String ecrId;
        private String terminalId;
        private String serviceId;
        private ReconciliationType reconciliationType;
        /**
         * Stays null until set. The setter stores the given reference, and a second call replaces
         * it.
         */
        private List<TransactionTotal> transactionTotals;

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

        public final Builder reconciliationType(ReconciliationType reconciliationType) {
            this.reconciliationType = reconciliationType;
            return this;
        }

        public final Builder transactionTotals(List<TransactionTotal> transactionTotals) {
            this.transactionTotals = transactionTotals;
            return this;
        }

        /**
         * No fields are checked, so every field except the totals may be null in the result.
         */
        public final ReconciliationResult build() {
            return new ReconciliationResult(this);
        }
    }
}
