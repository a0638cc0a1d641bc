package com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData;

import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData.Structures.SubtotalLineFlags;
import com.google.gson.annotations.Expose;

import java.math.BigDecimal;

/* Subtotal line */
public class SubtotalLine extends TrnLine
{
    /** Current amount */
    @Expose
    public BigDecimal currentAmount = new BigDecimal(0);

    /** Adjusted amount */
    @Expose
    public BigDecimal adjustedAmount = new BigDecimal(0);

    /** Currency number */
    @Expose
    public int currencyNumber;

    /** Tender number */
    @Expose
    public int tenderNumber;

    /** Subtotal line flags */
    @Expose
    public SubtotalLineFlags subtotalLineFlags;
}
