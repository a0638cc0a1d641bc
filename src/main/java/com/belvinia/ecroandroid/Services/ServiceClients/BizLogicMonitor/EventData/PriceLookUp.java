/*
 * Carries a looked-up price, zero by default, with the clerk number and the Plu it belongs to.
 */
package com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData;

import com.belvinia.ecroandroid.DataObjects.Plu;
import com.google.gson.annotations.Expose;

import java.math.BigDecimal;

public class PriceLookUp {
    @Expose
    public BigDecimal price = new BigDecimal(0);
    @Expose
    public int        clerkNumber;
    @Expose
    public Plu        plu;

}
