package com.solralio.vim.internal.protocol.epas.json.transport_objects.response.account;

import java.math.BigDecimal;

public class ReversalDetails implements java.io.Serializable {
    public Void OriginalPOITransaction;
    public BigDecimal ReversedAmount;
}
