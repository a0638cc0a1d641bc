package com.belvinia.ecroandroid.Services.ServiceClients.BizLogicEventConverter.EventData;

import com.google.gson.annotations.Expose;

import java.math.BigDecimal;

/**
 * Both totals start at zero, so an unfilled object reports zero rather than null.
 */
public class GrandTotals {

    //region Поля
    //Grand total
    @Expose
    public BigDecimal grossTotal    = new BigDecimal(0);
    //Grand Neto total
    @Expose
    public BigDecimal netoTotal     = new BigDecimal(0);
    //endregion
}
