package com.belvinia.ecroandroid.Services.ServiceClients.BizLogicEventConverter.EventData;

import com.a.a.a.a_2;

import java.math.BigDecimal;

/**
 * Both totals start at zero, so an unfilled object reports zero rather than null.
 */
public class GrandTotals {

    //region Поля
    //Grand total
    @a_2
    public BigDecimal grossTotal    = new BigDecimal(0);
    //Grand Neto total
    @a_2
    public BigDecimal netoTotal     = new BigDecimal(0);
    //endregion
}
