package com.solralio.vim.internal.protocol.epas.json.transport_objects.common.loyalty_data;


public class LoyaltyAccountID implements java.io.Serializable {
    public Void EntryMode;
    public Void LoyaltyID;
}
