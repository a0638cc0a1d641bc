package com.solralio.vim.internal.protocol.epas.json.transport_objects.request.reversal;


public enum ReversalReason {
    MerchantCancel;
}
