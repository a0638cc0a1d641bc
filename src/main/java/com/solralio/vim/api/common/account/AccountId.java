package com.solralio.vim.api.common.account;

import java.util.Date;

public class AccountId {
    private String id;
    private Date timestamp;

    public String getId() {
        return id;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public AccountId(String id, Date timestamp) {
        this.id = id;
        this.timestamp = timestamp;
    }
}
