package com.solralio.vim.internal.protocol.epas.json.transport_objects.response.payment;

import java.math.BigDecimal;

/**
 * Class representing the converted amount object response 
 */
public class ConvertedAmount {
    /**
    * The amount in the top-level <code>Currency</code> element.
    */
    public BigDecimal AmountValue;

    /**
    * The amount in the <code>Currency</code> element that applies to
    *  this amount.
    */
    public BigDecimal ForeignAmount;

    /**
    * Currency code of the converted amount.
    */
    public String Currency;
}
