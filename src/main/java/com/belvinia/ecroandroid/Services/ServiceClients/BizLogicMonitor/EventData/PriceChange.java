/*
 * Records a new price set by a clerk, together with the Dept and Plu involved; newPrice starts at
 * zero, while the other fields start unset.
 */
package com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData;

import com.belvinia.ecroandroid.DataObjects.Dept;
import com.belvinia.ecroandroid.DataObjects.Plu;
import com.google.gson.annotations.Expose;

import java.math.BigDecimal;

public class PriceChange {
    @Expose
    public BigDecimal newPrice = new BigDecimal(0);
    @Expose
    public int        clerkNumber;
    @Expose
    public Dept       dept;
    @Expose

    public Plu        plu;

}
