package com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData;

import com.belvinia.ecroandroid.DataObjects.Tax;
import com.google.gson.annotations.Expose;

import java.math.BigDecimal;

/* Tax line */
public class TaxLine extends TrnLine
{
    /** Tax number */
    @Expose
    public int taxNumber = 0;

    /** Tax amount */
    @Expose
    public BigDecimal tax = new BigDecimal(0);

    /** Tax type */
    @Expose
    public Tax.Type taxType = Tax.Type.Type_NonTaxable;

    /** Amount that was taxable with tax */
    @Expose
    public BigDecimal taxableWithTax = new BigDecimal(0);

    /** Amount that was taxable and is subject to tax calculation */
    @Expose
    public BigDecimal taxable = new BigDecimal(0);

    /**
     * True on the last of the tax lines, so consumers know no more tax lines follow. Defaults to
     * false.
     */
    @Expose
    public boolean isLastTaxLine = false;
}
