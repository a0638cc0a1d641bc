package com.solralio.vim.internal.protocol.epas.json.transport_objects.common.account;


public enum AccountStatus {
    Open, Locked, Closed;
}
