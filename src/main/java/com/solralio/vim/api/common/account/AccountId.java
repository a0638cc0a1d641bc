package com.solralio.vim.api.common.account;


public class AccountId {

    public Void getId() {
        return null;
    }

    public Void getTimestamp() {
        return null;
    }
}
