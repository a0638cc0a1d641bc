package com.solralio.vim.api.common.account;


public enum AccountOperationType {
    PartialPayment, CompletePayment, PrintReceipt, PrintAccount;
}
