package com.solralio.vim.internal.protocol.epas.json.transport_objects.response.account;

import java.math.BigDecimal;

public class PartialPaymentDetails implements java.io.Serializable {
    public BigDecimal RequestedAmount;
}
