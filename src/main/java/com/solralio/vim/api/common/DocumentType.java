package com.solralio.vim.api.common;


public enum DocumentType {
    Document, CustomerReceipt, CashierReceipt;
}
