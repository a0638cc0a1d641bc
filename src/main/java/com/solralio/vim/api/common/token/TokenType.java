package com.solralio.vim.api.common.token;


public enum TokenType {
    Transaction, Customer;
}
