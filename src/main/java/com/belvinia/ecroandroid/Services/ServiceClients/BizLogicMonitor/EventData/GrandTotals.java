/*
 * Holds grossTotal and netoTotal as BigDecimal, both initialized to zero rather than null.
 */
package com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData;

import com.google.gson.annotations.Expose;

import java.math.BigDecimal;

public class GrandTotals {
    @Expose
    public BigDecimal grossTotal = new BigDecimal(0);
    @Expose
    public BigDecimal netoTotal = new BigDecimal(0);
}
