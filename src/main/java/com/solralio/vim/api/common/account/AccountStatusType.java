package com.solralio.vim.api.common.account;


public enum AccountStatusType {
    Open, Locked, Closed;
}
