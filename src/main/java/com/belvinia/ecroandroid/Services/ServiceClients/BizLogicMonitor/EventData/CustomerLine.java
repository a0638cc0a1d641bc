/*
 * Attaches a customer to a transaction line, with a discount number and rate that both default to
 * zero.
 */
package com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData;

import com.belvinia.ecroandroid.DataObjects.Customer;
import com.google.gson.annotations.Expose;

import java.math.BigDecimal;

public class CustomerLine extends TrnLine {
    @Expose
    public Customer customer;
    @Expose
    public int discountNumber = 0;
    @Expose
    public BigDecimal discountRate = new BigDecimal(0);
    /**
     * Nullable, unlike customerNumberDB, which reads 0 when unset.
     */
    @Expose
    public Long customerNumber;
    @Expose
    public long customerNumberDB;
}
