package com.solralio.vim.api.common;


public enum TransactionStatusType {
    Payment, Reversal;
}
