package com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData;

import com.google.gson.annotations.Expose;

/**
 * Extends TotalModifierLine with the customer number.
 */
public class CustomerModifierLine extends TotalModifierLine {
    /**
     * Nullable Long, so unboxing without a null check throws NullPointerException.
     */
    @Expose
    public Long customerNumber;
}
