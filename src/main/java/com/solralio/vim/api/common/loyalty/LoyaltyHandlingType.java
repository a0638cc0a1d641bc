package com.solralio.vim.api.common.loyalty;


public enum LoyaltyHandlingType {
    Allowed, Forbidden;
}
