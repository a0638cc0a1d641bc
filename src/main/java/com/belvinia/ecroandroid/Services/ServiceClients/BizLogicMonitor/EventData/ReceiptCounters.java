/*
 * Holds the nonFiscal and regMode receipt counters, both starting at 1 rather than 0.
 */
package com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData;

import com.google.gson.annotations.Expose;

public class ReceiptCounters {

    @Expose
    public int nonFiscal = 1;

    @Expose
    public int regMode = 1;
}
