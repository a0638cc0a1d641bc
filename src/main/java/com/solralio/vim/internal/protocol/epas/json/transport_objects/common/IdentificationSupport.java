package com.solralio.vim.internal.protocol.epas.json.transport_objects.common;


public enum IdentificationSupport {
    NoCard, LoyaltyCard, HybridCard, LinkedCard;
}
