/*
 * Holds the money amounts of a payment request, with a currency string. Each amount is a
 * BigDecimal field that starts null, so an amount left unset is null, not zero.
 */
package com.solralio.vim.internal.protocol.epas.json.transport_objects.request.payment;

import java.io.Serializable;
import java.math.BigDecimal;

public class AmountsReq implements Serializable {
    public String Currency;
    public BigDecimal RequestedAmount;
    public BigDecimal MaximumAmountToDeliver;
    public BigDecimal MinimumAmountToDeliver;
    public BigDecimal TipAmount;
    public BigDecimal PaidAmount;
    public BigDecimal CashBackAmount;
    public BigDecimal MinimumSplitAmount;
    public BigDecimal MaximumCashBackAmount;
}
