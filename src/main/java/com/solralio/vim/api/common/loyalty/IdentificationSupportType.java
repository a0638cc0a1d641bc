package com.solralio.vim.api.common.loyalty;


public enum IdentificationSupportType {
    NoCard, LoyaltyCard, HybridCard, LinkedCard;
}
