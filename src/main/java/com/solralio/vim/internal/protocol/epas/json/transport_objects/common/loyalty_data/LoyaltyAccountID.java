package com.solralio.vim.internal.protocol.epas.json.transport_objects.common.loyalty_data;

import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.IdentificationSupport;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.payment_instrument_data.EntryMode;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.payment_instrument_data.IdentificationType;

public class LoyaltyAccountID implements java.io.Serializable {
    public EntryMode EntryMode;
    public IdentificationSupport IdentificationSupport;
    public IdentificationType IdentificationType;
    public String LoyaltyID;
}
