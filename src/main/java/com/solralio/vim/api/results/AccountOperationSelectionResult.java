package com.solralio.vim.api.results;

import com.solralio.vim.api.common.account.AccountId;
import com.solralio.vim.api.common.account.AccountOperationType;
import com.solralio.vim.api.common.account.PartialPaymentDetails;
import com.solralio.vim.api.common.account.PrintReceiptDetails;
import com.solralio.vim.api.common.account.RefundDetails;
import com.solralio.vim.api.common.account.ReversalDetails;

public class AccountOperationSelectionResult {
    private final AccountId accountId;
    private final String ecrId;
    private final com.solralio.vim.api.common.account.PartialPaymentDetails partialPaymentDetails;
    private final PrintReceiptDetails printReceiptDetails;
    private final com.solralio.vim.api.common.account.RefundDetails refundDetails;
    private final com.solralio.vim.api.common.account.ReversalDetails reversalDetails;
    private final AccountOperationType selectedAccountOperation;
    private final String terminalId;

    private AccountOperationSelectionResult(Builder b) {
        accountId = b.accountId;
        ecrId = b.ecrId;
        partialPaymentDetails = b.partialPaymentDetails;
        printReceiptDetails = b.printReceiptDetails;
        refundDetails = b.refundDetails;
        reversalDetails = b.reversalDetails;
        selectedAccountOperation = b.selectedAccountOperation;
        terminalId = b.terminalId;
    }

    public String getEcrId() {
        return ecrId;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public static final class Builder {
        private AccountId accountId;
        private String ecrId;
        private com.solralio.vim.api.common.account.PartialPaymentDetails partialPaymentDetails;
        private PrintReceiptDetails printReceiptDetails;
        private com.solralio.vim.api.common.account.RefundDetails refundDetails;
        private com.solralio.vim.api.common.account.ReversalDetails reversalDetails;
        private AccountOperationType selectedAccountOperation;
        private String terminalId;

        public Builder accountId(AccountId accountId) {
            this.accountId = accountId;
            return this;
        }

        public Builder ecrId(String ecrId) {
            this.ecrId = ecrId;
            return this;
        }

        public Builder partialPaymentDetails(com.solralio.vim.api.common.account.PartialPaymentDetails partialPaymentDetails) {
            this.partialPaymentDetails = partialPaymentDetails;
            return this;
        }

        public Builder printReceiptDetails(PrintReceiptDetails printReceiptDetails) {
            this.printReceiptDetails = printReceiptDetails;
            return this;
        }

        public Builder refundDetails(com.solralio.vim.api.common.account.RefundDetails refundDetails) {
            this.refundDetails = refundDetails;
            return this;
        }

        public Builder reversalDetails(com.solralio.vim.api.common.account.ReversalDetails reversalDetails) {
            this.reversalDetails = reversalDetails;
            return this;
        }

        public Builder selectedAccountOperation(AccountOperationType selectedAccountOperation) {
            this.selectedAccountOperation = selectedAccountOperation;
            return this;
        }

        public Builder terminalId(String terminalId) {
            this.terminalId = terminalId;
            return this;
        }

        public AccountOperationSelectionResult build() {
            return new AccountOperationSelectionResult(this);
        }
    }
}
