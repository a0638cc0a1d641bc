package com.solralio.vim.api.common;


public enum CurrencyType {
    EUR;
}
