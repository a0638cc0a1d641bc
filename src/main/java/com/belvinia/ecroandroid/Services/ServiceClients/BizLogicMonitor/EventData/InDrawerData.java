/*
 * Pairs a tender with an amount in local currency; both start non-null, as a zero amount and a
 * newly constructed Tender.
 */
package com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData;

import com.belvinia.ecroandroid.DataObjects.Tender;
import com.google.gson.annotations.Expose;

import java.math.BigDecimal;

public class InDrawerData {
    @Expose
    public BigDecimal amountInLocalCurrency = new BigDecimal(0);
    @Expose
    public Tender tender = new Tender();
}
