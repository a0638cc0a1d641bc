package com.solralio.vim.internal.protocol.epas.json.transport_objects.common.loyalty_data;


public class LoyaltyUnit implements java.io.Serializable {
}
