package com.solralio.vim.api.common.token;


public enum TokenType {
    Transaction, Customer, EAN8, EAN13, UPCA, UPCE, Code25, Code128, PDF417;
}
