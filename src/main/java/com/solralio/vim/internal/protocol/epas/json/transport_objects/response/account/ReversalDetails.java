package com.solralio.vim.internal.protocol.epas.json.transport_objects.response.account;

import com.solralio.vim.internal.protocol.epas.json.transport_objects.request.payment.OriginalPOITransaction;
import java.math.BigDecimal;

public class ReversalDetails implements java.io.Serializable {
    public OriginalPOITransaction OriginalPOITransaction;
    public BigDecimal ReversedAmount;
}
