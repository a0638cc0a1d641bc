package com.solralio.vim.api.common.transaction_totals;


public enum TransactionTotalType {
    Debit, ReverseDebit, Credit, ReverseCredit, CashAdvance;
}
