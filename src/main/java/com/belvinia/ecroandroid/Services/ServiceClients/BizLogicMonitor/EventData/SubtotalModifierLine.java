package com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData;

import com.google.gson.annotations.Expose;

import java.math.BigDecimal;

/* Subtotal modifier line */
public class SubtotalModifierLine extends ModifierLine
{
    /** Amount that subtotal modifier affected */
    @Expose
    public BigDecimal affectedAmount = new BigDecimal(0);

    /** Tells if subtotal line should be added in case when amount is affected with the modifier */
    @Expose
    public boolean autoAddSubtotalLine = false;
}
